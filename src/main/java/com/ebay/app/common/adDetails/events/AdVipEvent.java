package com.ebay.app.common.adDetails.events;

import android.os.Bundle;

import com.ebay.app.common.models.ad.Ad;

/** The seller's ad page did something to the ad (a repost, with its bump-up offer). */
public class AdVipEvent {
    private final Ad mAd;
    private final Bundle mBumpUpBundle;

    public AdVipEvent(Ad ad, Bundle bumpUpBundle) {
        mAd = ad;
        mBumpUpBundle = bumpUpBundle;
    }

    public Ad getAd() {
        return mAd;
    }

    public Bundle getBumpUpBundle() {
        return mBumpUpBundle;
    }
}
