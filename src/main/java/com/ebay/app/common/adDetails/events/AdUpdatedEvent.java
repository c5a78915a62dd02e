package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/** An ad was changed (edited, activated, reposted), or the change failed with an error. */
public class AdUpdatedEvent {
    private final Ad mAd;
    private final ApiError mError;

    public AdUpdatedEvent(Ad ad) {
        this(ad, null);
    }

    public AdUpdatedEvent(Ad ad, ApiError error) {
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
