package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/** The details page now shows another ad. */
public class AdSwitchEvent {
    private final Ad mAd;

    public AdSwitchEvent(Ad ad) {
        mAd = ad;
    }

    public Ad getAd() {
        return mAd;
    }
}
