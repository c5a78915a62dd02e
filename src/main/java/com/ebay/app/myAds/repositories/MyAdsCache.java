package com.ebay.app.myAds.repositories;

import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.List;

/** The user's ads as last loaded, in list order (for paging through them by position). */
public class MyAdsCache {
    private static final MyAdsCache sInstance = new MyAdsCache();
    private final List<Ad> mAds = new ArrayList<>();

    public static MyAdsCache getInstance() {
        return sInstance;
    }

    public synchronized List<Ad> getAds() {
        return new ArrayList<>(mAds);
    }

    public synchronized void setAds(List<Ad> ads) {
        mAds.clear();
        mAds.addAll(ads);
    }
}
