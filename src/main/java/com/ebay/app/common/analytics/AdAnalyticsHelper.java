package com.ebay.app.common.analytics;

import com.ebay.app.common.models.ad.Ad;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    /** The listeners hear an event the tracker sent (by its name) or a page view (of a named page). */
    static void dispatch(AnalyticsTracker tracker, boolean pageView) {
        for (AnalyticsListener listener : sListeners) {
            if (pageView && tracker.getPageName() != null) {
                listener.onAnalyticsPageView(tracker);
            } else if (!pageView && tracker.getEventName() != null) {
                listener.onAnalyticsEvent(tracker);
            }
        }
    }

    /** The ad's dimensions of a hit: its category and its id. */
    public static Map<Integer, String> getAdParams(Ad ad) {
        Map<Integer, String> params = new LinkedHashMap<>();
        params.put(1, ad.getCategoryId());
        params.put(2, ad.getId());
        params.put(30, ad.getId());   // the ad id the interest trackers (TrainRec) read
        return params;
    }
}
