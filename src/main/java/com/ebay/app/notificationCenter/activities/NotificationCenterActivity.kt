/*
 * Shows the notification center: a NotificationCenterFragment receives this activity's arguments
 * as-is, the title is the Notifications string, and each creation sends an
 * "openNotificationCenter" analytics event.
 */
package com.ebay.app.notificationCenter.activities

import android.os.Bundle
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.notificationCenter.fragments.NotificationCenterFragment
import com.ebay.elnelix.ca.R

class NotificationCenterActivity : BaseActivity() {
    override fun getInitialFragment(): BaseFragment = NotificationCenterFragment().apply {
        arguments = this@NotificationCenterActivity.arguments
    }

    override fun getActivityTitle(): String = getString(R.string.Notifications)

    /**
     * Reports that this is not a top-level screen.
     */
    override fun atTopLevelScreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so a recreation such as rotation sends the event again.
        trackOpenNotificationCenterEvent()
    }

    private fun trackOpenNotificationCenterEvent() {
        AnalyticsTracker().sendEvent(
            "openNotificationCenter"
        )
    }
}
