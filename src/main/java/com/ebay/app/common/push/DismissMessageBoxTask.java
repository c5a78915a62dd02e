/*
 * Runnable that cancels one conversation's chat notification, using the conversation id as the tag
 * together with the message box notification id.
 */
package com.ebay.app.common.push;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.messageBox.push.notifications.MessageBoxPushNotifier;

/**
 * Removes one conversation's chat notification, off the receiver's thread.
 */
class DismissMessageBoxTask implements Runnable {
    private final DismissNotificationsReceiver mReceiver;
    private final NotificationManagerCompat mNotificationManager;
    private final String mConversationId;

    DismissMessageBoxTask(DismissNotificationsReceiver receiver, NotificationManagerCompat notificationManager, String conversationId) {
        mReceiver = receiver;
        mNotificationManager = notificationManager;
        mConversationId = conversationId;
    }

    @Override
    public void run() {
        // The tag and id must both match what was posted. The chat handler tags with the
        // conversation id, so only that conversation's notification goes.
        mNotificationManager.cancel(mConversationId, MessageBoxPushNotifier.NOTIFICATION_ID);
    }
}
