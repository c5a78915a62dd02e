/*
 * Shows the welcome notification screen, started through launch with a plain intent that carries
 * no extras; its WelcomeNotificationFragment receives this activity's arguments directly.
 */
package com.ebay.app.notificationCenter.activities

import android.content.Context
import android.content.Intent
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.notificationCenter.fragments.WelcomeNotificationFragment
import com.ebay.elnelix.ca.R

class WelcomeNotificationActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, WelcomeNotificationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getInitialFragment(): BaseFragment =
        WelcomeNotificationFragment().apply {
            // Unlike MessageBoxSdkActivity, the arguments are assigned even when null.
            arguments = this@WelcomeNotificationActivity.arguments
        }

    override fun getActivityTitle(): String = getString(R.string.Notifications)

    override fun atTopLevelScreen(): Boolean = false
}
