/*
 * Returns the analytics session id, which AnalyticsSession creates on first call if none is open.
 */
package com.ebay.app.common.analytics;

public class AnalyticsUtils {
    public static String getSessionId() {
        return AnalyticsSession.getId();
    }
}
