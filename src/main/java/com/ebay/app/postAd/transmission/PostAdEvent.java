package com.ebay.app.postAd.transmission;

import com.ebay.app.common.models.ad.Ad;

/** A post that was sent, with the ad it sent. */
public class PostAdEvent {
    private final String mKey;
    private final Ad mAd;

    /** A new post of the ad, under a key of its own. */
    public PostAdEvent(Ad ad) {
        this(java.util.UUID.randomUUID().toString(), ad);
    }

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
