/*
 * Hosts the message box list: a MessageBoxFragment is the starting fragment, the title comes from
 * a string resource, and each creation clears pending message box push notifications.
 */
package com.ebay.app.messageBoxSdk.activities

import android.os.Bundle
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.messageBox.push.notifications.MessageBoxPushNotifier
import com.ebay.app.messageBoxSdk.fragments.MessageBoxFragment
import com.ebay.elnelix.ca.R

class MessageBoxSdkActivity : BaseActivity() {
    public override fun getInitialFragment(): BaseFragment {
        val fragment = MessageBoxFragment()
        // Null arguments leave the fragment without any, rather than assigning null.
        arguments?.let { fragment.arguments = it }
        return fragment
    }

    override fun getActivityTitle() = getString(R.string.MessageBox)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        dismissAllNotifications()
    }

    private fun dismissAllNotifications() {
        MessageBoxPushNotifier().dismissAll()
    }
}
