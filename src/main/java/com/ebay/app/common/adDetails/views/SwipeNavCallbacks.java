package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.common.models.ad.Ad;

/**
 * Opens the ad before or after the current one of the pager's ads on its screen. An ad that the
 * list no longer holds (the list changed meanwhile) opens nothing.
 */
class SwipeNavCallbacks implements AdDetailsSwipeNavViewPager.SwipeNavListener {
    private final AdDetailsSwipeNavViewPager pager;

    SwipeNavCallbacks(AdDetailsSwipeNavViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPreviousAdSelected() {
        open(pager.currentIndex - 1);
    }

    @Override
    public void onNextAdSelected() {
        open(pager.currentIndex + 1);
    }

    private void open(int index) {
        Ad ad = pager.getAdAt(index);
        if (ad == null || pager.isCurrentAdUncached() || pager.isNonVipAt(index)) {
            return;
        }
        pager.tracker.handleAd(ad);
        if (pager.getContext() instanceof AdDetailsBaseActivity) {
            ((AdDetailsBaseActivity) pager.getContext()).showAdAt(index);
        }
    }
}
