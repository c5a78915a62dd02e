package com.belrevex.messageBox.analytics

import com.ebay.app.common.analytics.AnalyticsTracker

/** The message box's events, sent through the app's analytics under the category "MessageBox". */
class MessageBoxAnalytics private constructor() {

    fun trackEvent(eventName: String) {
        AnalyticsTracker().setCategory("MessageBox").sendEvent(eventName)
    }

    companion object {
        private val instance = MessageBoxAnalytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
