package com.ebay.app.externalAds.models.pubnative;

/** A URL a PubNative ad asks to be called on an event of its (e.g. "impression"). */
public class RawPubNativeBeacon {
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
