package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/** An ad whose external website the details page links to. */
public class AdExternalWebsiteEvent {
    private final Ad mAd;

    public AdExternalWebsiteEvent(Ad ad) {
        mAd = ad;
    }

    public Ad getAd() {
        return mAd;
    }
}
