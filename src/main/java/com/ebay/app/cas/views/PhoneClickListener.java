package com.ebay.app.cas.views;

import android.view.View;

/** The CAS call button: a call to the dealer through the contact action. */
class PhoneClickListener implements View.OnClickListener {
    private final AdDetailsCasLayout mLayout;

    PhoneClickListener(AdDetailsCasLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onClick(View v) {
        mLayout.startPhoneContact(mLayout.ad);
    }
}
