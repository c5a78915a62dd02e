// Stand-in for the analytics module (Google/Firebase analytics): the service can't be had here;
// it records that it was started and sends nothing.
package com.ebay.analytics;

public class AnalyticsManager {
    private static boolean sInitialized;

    public static synchronized void initialize() {
        sInitialized = true;
    }
}
