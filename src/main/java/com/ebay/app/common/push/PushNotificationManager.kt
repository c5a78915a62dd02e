package com.ebay.app.common.push

import android.app.NotificationManager
import android.content.Context
import com.ebay.app.messageBox.push.notifications.MessageBoxPushNotifier

/** The notifications the app shows, by channel. */
object PushNotificationManager {

    /** Clears the chat notifications of the channel: the notification a handler has just shown there takes their place. */
    fun clearNotifications(context: Context, channelId: String) {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.activeNotifications
            .filter { it.id == MessageBoxPushNotifier.NOTIFICATION_ID && it.notification.channelId == channelId }
            .forEach { manager.cancel(it.tag, it.id) }
    }
}
