package com.ebay.app.externalPartner.events;

import com.ebay.app.externalPartner.models.TreebayAd;

import java.util.List;

/** The partner's ads of the latest search arrived (an empty list when it had none). */
public class TreebayAdsLoadedEvent {
    private final List<TreebayAd> ads;

    public TreebayAdsLoadedEvent(List<TreebayAd> ads) {
        this.ads = ads;
    }

    public List<TreebayAd> getAds() {
        return ads;
    }
}
