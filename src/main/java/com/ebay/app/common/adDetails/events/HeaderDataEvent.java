package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;

/** The ad whose header a details page shows, with the page it shows on. */
public class HeaderDataEvent {
    private final Ad mAd;
    private final PageType mData;

    public HeaderDataEvent(Ad ad, PageType data) {
        mAd = ad;
        mData = data;
    }

    public Ad getAd() {
        return mAd;
    }

    public PageType getData() {
        return mData;
    }
}
