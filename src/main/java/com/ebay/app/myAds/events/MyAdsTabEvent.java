package com.ebay.app.myAds.events;

/** A tab of My Ads was selected. */
public class MyAdsTabEvent {
    public enum Tab {
        LISTINGS_TAB, REVIEWS_TAB, FAVORITES_TAB
    }

    private final Tab mSelectedTab;

    public MyAdsTabEvent(Tab selectedTab) {
        mSelectedTab = selectedTab;
    }

    public Tab getSelectedTab() {
        return mSelectedTab;
    }
}
