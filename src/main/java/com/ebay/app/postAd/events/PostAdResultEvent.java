package com.ebay.app.postAd.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/** How a post or an edit that PostAdService sent ended: the server's ad, or the error. */
public class PostAdResultEvent {
    private final Ad mAd;
    private final ApiError mError;

    public PostAdResultEvent(Ad ad, ApiError error) {
        mAd = ad;
        mError = error;
    }

    public Ad getAd() {
        return mAd;
    }

    public ApiError getError() {
        return mError;
    }
}
