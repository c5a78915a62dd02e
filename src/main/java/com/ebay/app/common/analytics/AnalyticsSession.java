package com.ebay.app.common.analytics;

import java.util.UUID;

/** The analytics session: one id from the start until the app is left. */
public class AnalyticsSession {
    private static String sId;

    public static synchronized String getId() {
        if (sId == null) {
            sId = UUID.randomUUID().toString();
        }
        return sId;
    }

    public static synchronized void end() {
        sId = null;
    }
}
