package com.ebay.app.postAd

import com.ebay.app.common.analytics.AnalyticsTracker

/** Tells analytics what the user does with the ad's listing tags. */
class ListingTagsAnalyticsHelper {
    fun trackTagRemoved(tag: String) {
        AnalyticsTracker().prepare().setLabel(tag).sendEvent("PostAdTagRemoved")
    }
}
