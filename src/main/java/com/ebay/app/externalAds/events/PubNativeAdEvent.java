package com.ebay.app.externalAds.events;

import com.ebay.app.externalAds.models.PubNativeParamData;

/** Asks the PubNative card to load the ad of a request. */
public class PubNativeAdEvent {
    private final PubNativeParamData adData;

    public PubNativeAdEvent(PubNativeParamData adData) {
        this.adData = adData;
    }

    public PubNativeParamData getAdData() {
        return adData;
    }
}
