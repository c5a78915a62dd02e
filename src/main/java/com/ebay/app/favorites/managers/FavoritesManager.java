package com.ebay.app.favorites.managers;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.data.favorites.FavoriteAdRepository;

import java.util.List;

/** The ads the user starred: the favourites the server keeps for the signed-in user (FavoriteAdRepository). */
public class FavoritesManager {
    private static FavoritesManager sInstance;

    public static synchronized FavoritesManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavoritesManager();
        }
        return sInstance;
    }

    public List<Ad> getCachedAds() {
        return FavoriteAdRepository.getInstance().getCachedAds();
    }

    public boolean contains(Ad ad) {
        return FavoriteAdRepository.getInstance().contains(ad);
    }

    /** Stars the ad, or un-stars a starred one; whether it is starred now. */
    public boolean toggleFavorite(Ad ad) {
        FavoriteAdRepository favorites = FavoriteAdRepository.getInstance();
        if (favorites.contains(ad)) {
            favorites.deleteAd(ad);
            return false;
        }
        favorites.addAd(ad);
        return true;
    }
}
