/*
 * Records the user's answer to the save-search reminder as one of two analytics events in the
 * SavedSearch category, each sent through a new tracker.
 */
package com.ebay.app.search;

import com.ebay.app.common.analytics.AnalyticsTracker;

/** The search screens' analytics events. */
public class SearchAnalytics {
    public void trackSaveSearchClicked() {
        new AnalyticsTracker().setCategory("SavedSearch").sendEvent("SaveSearchReminderAccepted");
    }

    public void trackSaveSearchDismissed() {
        new AnalyticsTracker().setCategory("SavedSearch").sendEvent("SaveSearchReminderDismissed");
    }
}
