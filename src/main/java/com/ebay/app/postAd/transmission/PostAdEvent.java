package com.ebay.app.postAd.transmission;

import com.ebay.app.common.models.ad.Ad;

/** A post that was sent, with the ad it sent. */
public class PostAdEvent {
    private final String mKey;
    private final Ad mAd;

    public PostAdEvent(String key, Ad ad) {
        mKey = key;
        mAd = ad;
    }

    public String getKey() {
        return mKey;
    }

    public Ad getAd() {
        return mAd;
    }
}
