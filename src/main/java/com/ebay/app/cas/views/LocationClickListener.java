package com.ebay.app.cas.views;

import android.view.View;

/** The CAS map button: the ad's place in the device's map app. */
class LocationClickListener implements View.OnClickListener {
    private final AdDetailsCasLayout mLayout;

    LocationClickListener(AdDetailsCasLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onClick(View v) {
        mLayout.getContext().startActivity(mLayout.ad.getMapIntent());
    }
}
