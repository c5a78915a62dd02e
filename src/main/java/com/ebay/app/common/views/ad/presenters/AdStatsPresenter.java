/*
 * Copies each non-empty statistic of an ad into the stats view, and shows the view only if at
 * least one statistic was set.
 */
package com.ebay.app.common.views.ad.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdStats;

/** Shows the statistics the ad has (rank, page, views, replies, favourites); with none, no stats. */
public class AdStatsPresenter {
    private final AdStats view;

    public AdStatsPresenter(AdStats view) {
        this.view = view;
    }

    public void setAd(Ad ad) {
        // Stays false for a null ad, or for one whose statistics are all null or empty, which
        // leaves the view GONE.
        boolean any = false;
        // An empty statistic skips its setter, so the view keeps whatever it held before for that
        // field.
        if (ad != null && !TextUtils.isEmpty(ad.getDisplayAdRank())) {
            view.setAdRank(ad.getDisplayAdRank());
            any = true;
        }
        if (ad != null && !TextUtils.isEmpty(ad.getAdPageNumber())) {
            view.setPageNumber(ad.getAdPageNumber());
            any = true;
        }
        if (ad != null && !TextUtils.isEmpty(ad.getAdViewCount())) {
            view.setAdViewCount(ad.getAdViewCount());
            any = true;
        }
        if (ad != null && !TextUtils.isEmpty(ad.getAdReplyCount())) {
            view.setAdReplyCount(ad.getAdReplyCount());
            any = true;
        }
        if (ad != null && !TextUtils.isEmpty(ad.getFavoritesCount())) {
            view.setFavoritesCount(ad.getFavoritesCount());
            any = true;
        }
        view.setVisibility(any ? View.VISIBLE : View.GONE);
    }
}
