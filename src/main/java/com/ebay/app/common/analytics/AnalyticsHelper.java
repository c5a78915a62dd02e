package com.ebay.app.common.analytics;

/** What analytics hits share: the page the user last saw (the last page view sent). */
public class AnalyticsHelper {
    private static String sPageContext;

    public static String getPageContext() {
        return sPageContext;
    }

    static void setPageContext(String pageContext) {
        sPageContext = pageContext;
    }
}
