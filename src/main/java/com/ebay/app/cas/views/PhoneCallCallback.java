package com.ebay.app.cas.views;

import android.net.Uri;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.contactPoster.actions.ContactAction;

/** Once the contact action has the dealer's number, the layout hands it to the dialer. */
class PhoneCallCallback implements ContactAction.ContactListener {
    private final AdDetailsCasLayout mLayout;
    private final Ad mAd;

    PhoneCallCallback(AdDetailsCasLayout layout, Ad ad) {
        mLayout = layout;
        mAd = ad;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onBlocked() {
    }

    @Override
    public void onUriReady(Uri uri) {
        mLayout.dialPhone(uri, mAd);
    }
}
