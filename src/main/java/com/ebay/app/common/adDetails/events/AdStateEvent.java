package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/** An ad's state (active, paused, expired) changed. */
public class AdStateEvent {
    private final Ad mAd;

    public AdStateEvent(Ad ad) {
        mAd = ad;
    }

    public Ad getAd() {
        return mAd;
    }
}
