package com.ebay.app.myAds;

import android.os.Bundle;

import com.ebay.app.common.analytics.AnalyticsTracker;

import javax.inject.Inject;

/** Sends the page view of My Ads or of a poster's other ads (POA), as the screen said which it is. */
public class MyAdsAndPOAPageViewEventHelper {
    private boolean mPostersAds;

    @Inject
    public MyAdsAndPOAPageViewEventHelper() {
    }

    /** Which page the next page view is of: a poster's ads (true) or the user's own. */
    public void trackPageView(boolean postersAds, Bundle args) {
        mPostersAds = postersAds;
    }

    public void trackPageView() {
        new AnalyticsTracker().sendPageView(mPostersAds ? "POA" : "MyAds");
    }
}
