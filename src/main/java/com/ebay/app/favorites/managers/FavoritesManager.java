package com.ebay.app.favorites.managers;

import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.List;

/** The ads the user starred, as this app run knows them. */
public class FavoritesManager {
    private static FavoritesManager sInstance;
    private final List<Ad> mAds = new ArrayList<>();

    public static synchronized FavoritesManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavoritesManager();
        }
        return sInstance;
    }

    public List<Ad> getCachedAds() {
        return new ArrayList<>(mAds);
    }

    public boolean contains(Ad ad) {
        return ad != null && mAds.contains(ad);
    }

    /** Stars the ad, or un-stars a starred one; whether it is starred now. */
    public boolean toggleFavorite(Ad ad) {
        if (mAds.remove(ad)) {
            return false;
        }
        mAds.add(ad);
        return true;
    }
}
