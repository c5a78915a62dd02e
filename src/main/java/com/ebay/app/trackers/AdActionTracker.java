package com.ebay.app.trackers;

import com.ebay.app.common.models.ad.Ad;

/** Hears what the user does with the ads on the details screens; this site tracks none of it. */
public class AdActionTracker {
    public void onAdDisplayed(Ad ad) {
    }

    public void handleAd(Ad ad) {
    }

    public void trackBuyClick(Ad ad) {
    }
}
