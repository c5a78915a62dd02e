package com.ebay.app.common.analytics;

/** Makes a new analytics hit builder. */
public class AnalyticsBuilderFactory {
    public AnalyticsTracker build() {
        return new AnalyticsTracker();
    }
}
