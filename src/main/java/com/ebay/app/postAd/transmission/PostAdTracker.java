/*
 * Sends post-flow analytics; each call builds a fresh AnalyticsTracker, sets the ad and label, and
 * sends one event or page view.
 */
package com.ebay.app.postAd.transmission;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;

/** Analytics of the post flow. */
public class PostAdTracker {
    /**
     * defaultLabel wins; otherwise an alternate source gives "source=" plus source, e.g.
     * "source=feed", and else no label.
     */
    public static void trackPostStart(Ad ad, boolean alternateSource, String source, String defaultLabel) {
        new AnalyticsTracker().setPageName("PostAdBegin").setAd(ad)
                .setLabel(defaultLabel != null ? defaultLabel : (alternateSource ? "source=" + source : null))
                .sendEvent("PostAdBegin");
    }

    public void trackEvent(Ad ad, String event, String label) {
        new AnalyticsTracker().setAd(ad).setLabel(label).sendEvent(event);
    }

    public void trackPageView(Ad ad, String pageName) {
        new AnalyticsTracker().setAd(ad).sendPageView(pageName);
    }
}
