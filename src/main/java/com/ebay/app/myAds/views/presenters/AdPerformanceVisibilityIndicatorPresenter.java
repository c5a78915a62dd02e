/*
 * Rates an active ad's visibility as high, medium or low from its average views per day, and tells
 * the view which one to show.
 */
package com.ebay.app.myAds.views.presenters;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.AdPerformanceVisibilityIndicator;

/** The ad's visibility from its stats: how often buyers viewed it a day since it was posted. */
public class AdPerformanceVisibilityIndicatorPresenter {
    static final int HIGH_VIEWS_A_DAY = 10;
    static final int MEDIUM_VIEWS_A_DAY = 2;

    private final AdPerformanceVisibilityIndicator view;

    public AdPerformanceVisibilityIndicatorPresenter(AdPerformanceVisibilityIndicator view) {
        this.view = view;
    }

    public void onAdLoaded(Ad ad) {
        if (ad == null || !ad.isActive()) {
            return;
        }
        // Integer division with a divisor of at least one: 25 views over 3 days gives 8, which is
        // medium. An ad posted today counts as one day.
        long viewsADay = viewCount(ad) / Math.max(1, ad.getPostAgeInDays());
        if (viewsADay >= HIGH_VIEWS_A_DAY) {
            view.showHighVisibility();
        } else if (viewsADay >= MEDIUM_VIEWS_A_DAY) {
            view.showMediumVisibility();
        } else {
            view.showLowVisibility();
        }
    }

    private static long viewCount(Ad ad) {
        try {
            // A missing or non-numeric count is taken as zero views, which rates as low.
            return Long.parseLong(ad.getAdViewCount());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
