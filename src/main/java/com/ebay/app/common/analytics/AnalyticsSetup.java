package com.ebay.app.common.analytics;

/** Opens the analytics session at the start. */
public class AnalyticsSetup {
    public static void init() {
        AnalyticsSession.getId();
    }
}
