package com.ebay.app.externalAds.models.pubnative;

/** The value of an asset of a PubNative ad: a text, a URL or a number. */
public class RawPubNativeData {
    private String text;
    private String url;
    private int number;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getNumber() {
        return number;
    }
}
