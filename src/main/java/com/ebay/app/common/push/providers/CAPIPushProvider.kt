/*
 * Routes each incoming classifieds push to a handler chosen by its message type, and shows a
 * notification only while the push settings allow it. The handler table is built on first use.
 * Most types use NotificationPushHandler with a fixed id, channel and target screen; chat gets a
 * subclass with a reply action, and P2P payments use a shared handler instance. Registering,
 * tokens and type updates do nothing here, and the identity properties fall back to empty strings.
 */
package com.ebay.app.common.push.providers

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.ebay.app.R
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.push.PushProviderFactory.MessageType
import com.ebay.app.common.push.PushSettings
import com.ebay.app.common.push.handlers.BasePushHandler
import com.ebay.app.common.push.handlers.NotificationPushHandler
import com.ebay.app.common.utils.AdItem
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.features.savedSearch.data.notifications.SavedSearchNotifier
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.messageBox.push.notifications.ConversationRemoteInputReceiver
import com.ebay.app.messageBox.push.notifications.MessageBoxPushNotifier
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity
import com.ebay.app.myAds.activities.MyAdsActivity
import com.ebay.app.p2pPayments.notifications.P2pPaymentNotificationHandler
import com.ebay.app.userAccount.UserAccountManager

/**
 * The classifieds API's pushes: each message's type (MessageType) picks the handler that shows its
 * notification; a message of an unknown type, or one while the user turned notifications off,
 * shows nothing. The device gets no Firebase token here, so there is no registration to send.
 */
class CAPIPushProvider(private val config: PushSettings) : PushProviderFactory.PushProvider {

    /**
     * Created once on first access and reused afterwards. A type that is missing from this map
     * gets no notification.
     */
    private val handlers: Map<MessageType, BasePushHandler> by lazy {
        // MARKETING and ADOBE share this one handler. Both post untagged under id 6, so a newer
        // message of either kind replaces the older one.
        val marketing = NotificationPushHandler(6, "marketing", R.string.push_channel_marketing, R.string.app_name, HomeActivity::class.java.name)
        // Saved searches use a fixed tag, so each saved-search push replaces the last one.
        // Watchlist and reviews both open MyAdsActivity and pick the tab through the "tab"
        // argument.
        mapOf(
            MessageType.BUMP_UP to NotificationPushHandler(1, "my_ads", R.string.push_channel_my_ads, R.string.push_title_bump_up,
                MyAdsActivity::class.java.name),
            MessageType.SAVED_SEARCH to NotificationPushHandler(SavedSearchNotifier.NOTIFICATION_ID, "saved_searches",
                R.string.push_channel_saved_searches, R.string.push_title_saved_search,
                SavedSearchAdListActivity::class.java.name,
                { Bundle().apply { putString("SavedSearchId", it.getString("savedSearchId")); putBoolean("IS_SAVED_SEARCH", true) } },
                { SavedSearchNotifier.NOTIFICATION_TAG }),
            MessageType.CHAT_MESSAGE to ChatPushHandler(),
            MessageType.P2P_PAYMENT to P2pPaymentNotificationHandler.getInstance(),
            MessageType.WATCHLIST_FOMO to NotificationPushHandler(5, "watchlist", R.string.push_channel_watchlist, R.string.push_title_watchlist,
                MyAdsActivity::class.java.name, { Bundle().apply { putString("tab", "TagFavoritesTab") } }),
            MessageType.MARKETING to marketing,
            MessageType.ADOBE to marketing,
            MessageType.USER_REVIEWS to NotificationPushHandler(7, "reviews", R.string.push_channel_reviews, R.string.push_title_reviews,
                MyAdsActivity::class.java.name, { Bundle().apply { putString("tab", "TagReviewsTab") } })
        )
    }

    /**
     * Missing values become empty strings rather than null.
     */
    override val appVersion: String
        get() = AdItem.getInstance().config.apiSettings.version ?: ""
    override val deviceId: String
        get() = Settings.Secure.getString(AppContextHolder.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    override val userId: String
        get() = UserAccountManager.getInstance().userId ?: ""
    override val providerName: String = "CAPI"

    /**
     * These are no-ops: the provider holds no token, so getToken returns null and there is nothing
     * to register or update.
     */
    override fun register() {
    }

    override fun unregister() {
    }

    override fun updateNotificationTypes(notificationTypes: Set<Notification.Type>) {
    }

    override fun getToken(forceReregister: Boolean): String? = null

    override fun processMessage(data: Bundle): Boolean {
        // The type lookup comes first, so an unknown type returns false before the settings are
        // read. A chat push while notifications are off also returns false; with them on,
        // ChatPushHandler posts it and true comes back.
        val handler = handlers[MessageType.fromBundle(data)] ?: return false
        if (!config.isEnabled) {
            return false
        }
        handler.handlePush(data)
        return true
    }

    /** A chat message: one notification a conversation (tagged with its id), opening the chat, with an inline reply. */
    private class ChatPushHandler : NotificationPushHandler(MessageBoxPushNotifier.NOTIFICATION_ID, "messages",
        R.string.push_channel_messages, R.string.push_title_message, MessageBoxSdkChatActivity::class.java.name,
        { Bundle().apply { putString("conversation_id", it.getString("conversationId")) } },
        { it.getString("conversationId") }) {

        override fun extend(builder: NotificationCompat.Builder, bundle: Bundle) {
            val context = AppContextHolder.getContext()
            // Without a conversationId no reply action is added, but the base notification still
            // shows.
            val conversationId = bundle.getString("conversationId") ?: return
            val reply = Intent(context, ConversationRemoteInputReceiver::class.java).putExtra("conversation_id", conversationId)
            // The request code is the conversation id's hash, like the content intent's, so each
            // conversation keeps its own pending intent and FLAG_UPDATE_CURRENT refreshes its
            // extras. It must be FLAG_MUTABLE because the system writes the typed reply into the
            // intent.
            val pending = PendingIntent.getBroadcast(context, conversationId.hashCode(), reply,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            // The typed text comes back in the broadcast under the key remote_reply.
            builder.addAction(NotificationCompat.Action.Builder(android.R.drawable.ic_menu_send, context.getString(R.string.push_reply), pending)
                .addRemoteInput(RemoteInput.Builder("remote_reply").setLabel(context.getString(R.string.push_reply)).build())
                .build())
        }
    }
}
