/*
 * Top level of a PubNative response: a status string and the list of ads, which stays null if
 * never set.
 */
package com.ebay.app.externalAds.models.pubnative;

import java.util.List;

public class RawPubNativeResponse {

    private String status;
    private List<RawPubNativeAd> ads;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RawPubNativeAd> getAds() {
        return ads;
    }

    public void setAds(List<RawPubNativeAd> ads) {
        this.ads = ads;
    }

    @Override
    public String toString() {
        return "RawPubNativeResponse [status = " + status + ", ads = " + ads + "]";
    }

}
