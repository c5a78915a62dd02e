package com.ebay.app.common.adDetails.views;

import androidx.viewpager.widget.ViewPager;

/** A swipe that settles on a side page goes to the previous or the next ad. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AdDetailsSwipeNavViewPager pager;

    PageChangeListener(AdDetailsSwipeNavViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        if (!pager.pagesLoaded || pager.getAdapter() == null) {
            return;
        }
        Object page = pager.getAdapter().instantiateItem(pager, position);
        if (page == pager.leftPageView) {
            pager.swipeListener.onPreviousAdSelected();
        } else if (page == pager.rightPageView) {
            pager.swipeListener.onNextAdSelected();
        }
    }
}
