/*
 * Opens a single chat conversation, reached through intents built in the companion that carry
 * either a ConversationAd or a conversation id inside an "args" bundle. Creation makes a custom
 * tab client for launchTab. It then either sends the user to set a display name first or dismisses
 * push notifications, and a non-OK result from the display name screen finishes this activity. A
 * new intent arriving at a running instance rebuilds the fragment stack from getInitialFragment,
 * and onDestroy unbinds the tab client.
 */
package com.ebay.app.messageBoxSdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabActivityInterface
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabClient
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.messageBox.MessageBoxFeatureCheck
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity
import com.ebay.app.messageBox.push.notifications.MessageBoxPushNotifier
import com.ebay.app.messageBoxSdk.fragments.ChatFragment
import com.ebay.elnelix.ca.R
import com.belrevex.messageBox.models.ConversationAd
import org.jetbrains.anko.bundleOf

class MessageBoxSdkChatActivity : BaseActivity(), ClassifiedsCustomTabActivityInterface {

    companion object {
        @JvmStatic
        fun createAdIntent(conversationAd: ConversationAd): Intent {
            val intent = Intent()
            val args: Bundle = bundleOf("conversation_ad" to conversationAd)
            intent.setClass(AppContextHolder.getAppContext(), MessageBoxSdkChatActivity::class.java)
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one,
            // which is why onNewIntent must rebuild the chat.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("args", args)

            return intent
        }

        @JvmStatic
        fun createConversationIntent(conversationId: String): Intent {
            val intent = Intent()
            val args: Bundle = bundleOf("conversation_id" to conversationId)
            intent.setClass(AppContextHolder.getAppContext(), MessageBoxSdkChatActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("args", args)

            return intent
        }

        fun startConversation(context: Context, conversationId: String) {
            context.startActivity(createConversationIntent(conversationId))
        }
    }

    /**
     * Assigned in onCreate; launchTab and onDestroy rely on that having already run.
     */
    private lateinit var customTabsClient: ClassifiedsCustomTabClient

    override fun getInitialFragment(): BaseFragment {
        val fragment = ChatFragment()
        // A deep-link launch is marked by the boolean extra and passed on to the fragment as the
        // int 1 under the same key.
        intent?.takeIf { it.getBooleanExtra("com.ebay.app.DeepLink", false) }?.let {
            arguments.putInt("com.ebay.app.DeepLink", 1)
        }
        arguments?.let { fragment.arguments = it }
        return fragment
    }

    override fun getActivityTitle() = getString(R.string.MessageBox)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customTabsClient = ClassifiedsCustomTabClient(this)
        if (MessageBoxFeatureCheck().isDisplayNameRequired()) {
            goToMessageBoxDisplayNameActivity()
        } else {
            dismissAllNotifications()
        }
    }

    override fun onDestroy() {
        customTabsClient.unbind()
        super.onDestroy()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the current fragment stack with a freshly built fragment from
        // getInitialFragment.
        replaceStack(initialFragment)
    }

    private fun dismissAllNotifications() {
        MessageBoxPushNotifier().dismissAll()
    }

    private fun goToMessageBoxDisplayNameActivity() {
        val intent = Intent(this, MessageBoxDisplayNameActivity::class.java)
        // 6263 is the request code matched in onActivityResult.
        startActivityForResult(intent, 6263)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // If we get an OK result code, continue to the app. Otherwise, finish this activity.
        if (requestCode == 6263) {
            if (resultCode == Activity.RESULT_OK) {
                dismissAllNotifications()
            } else {
                finish()
            }
        }
    }

    override fun launchTab(urlString: String) {
        customTabsClient.openUrl(urlString)
    }
}
