package com.ebay.app.common.adDetails.views;

import android.view.ViewTreeObserver;

/**
 * Sets up the swipe pager's side pages once its ads are given (init) and it is about to draw;
 * until then the pager shows the main page alone.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final AdDetailsSwipeNavViewPager pager;

    PreDrawListener(AdDetailsSwipeNavViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onPreDraw() {
        if (!pager.pagesLoaded && pager.adCache != null) {
            pager.setupSidePages(pager.leftPageView, pager.rightPageView);
        }
        return true;
    }
}
