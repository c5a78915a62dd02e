/*
 * On a click, opens the list of the poster's ads for the layout's ad, reading that ad at click
 * time so it follows whichever ad the layout shows then.
 */
package com.ebay.app.cas.views;

import android.view.View;

import com.ebay.app.search.activities.PostersAdListActivity;

/** The CAS other-ads button: the dealer's ads. */
class OtherAdsClickListener implements View.OnClickListener {
    private final AdDetailsCasLayout mLayout;

    OtherAdsClickListener(AdDetailsCasLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onClick(View v) {
        mLayout.getContext().startActivity(PostersAdListActivity.intentForAd(mLayout.ad));
    }
}
