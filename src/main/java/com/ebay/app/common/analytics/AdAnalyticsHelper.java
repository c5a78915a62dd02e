package com.ebay.app.common.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each analytics event, page view and social action the app tracks on to the listeners that
 * registered (such as the Hadoop VIP tracking).
 */
public class AdAnalyticsHelper {
    private static final List<AnalyticsListener> sListeners = new CopyOnWriteArrayList<>();

    public interface AnalyticsListener {
        void onAnalyticsEvent(AnalyticsTracker tracker);

        void onAnalyticsPageView(AnalyticsTracker tracker);

        void onAnalyticsSocial(AnalyticsTracker tracker);
    }

    public static void register(AnalyticsListener listener) {
        sListeners.add(listener);
    }
}
