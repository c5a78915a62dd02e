package com.ebay.app.myAds.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;

/** The performance tip chosen for an ad (none when the tip is to share the ad). */
public class AdPerformanceTipEvent {
    private final Ad mAd;
    private final AdPerformanceTip mTip;

    public AdPerformanceTipEvent(Ad ad, AdPerformanceTip tip) {
        mAd = ad;
        mTip = tip;
    }

    public Ad getAd() {
        return mAd;
    }

    public AdPerformanceTip getTip() {
        return mTip;
    }

    /** Why the tip could not be had; the tip is chosen on the device, so there is none. */
    public ApiError getError() {
        return null;
    }
}
