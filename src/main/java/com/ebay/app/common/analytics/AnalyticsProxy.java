package com.ebay.app.common.analytics;

/**
 * The app's analytics state as other parts read it: the name of the page last tracked.
 */
public class AnalyticsProxy {
    private static String sCurrentPageName;

    public String getCurrentPageName() {
        return sCurrentPageName;
    }
}
