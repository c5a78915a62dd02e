package com.ebay.app.common.analytics.reporting;

import com.ebay.app.common.utils.Logger;

/** Reports a handled exception (the crash-reporting service is not part of this build: it is logged). */
public class AnalyticsLogger {
    private static final String TAG = Logger.tag(AnalyticsLogger.class);

    public static void logException(Throwable throwable) {
        Logger.error(TAG, "Handled exception", throwable);
    }
}
