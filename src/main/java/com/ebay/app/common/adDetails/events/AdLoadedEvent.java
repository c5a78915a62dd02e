package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;

/** An ad's details arrived for a details page. */
public class AdLoadedEvent {
    private final Ad mAd;
    private final PageType mPageType;

    public AdLoadedEvent(Ad ad, PageType pageType) {
        mAd = ad;
        mPageType = pageType;
    }

    public Ad getAd() {
        return mAd;
    }

    public PageType getPageType() {
        return mPageType;
    }

    /** How the ad was loaded: for which page. */
    public PageType getLoadInfo() {
        return mPageType;
    }
}
