package com.ebay.app.messageBox.push.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContextHolder;

/**
 * The chat notifications: one a conversation, tagged with its conversation id.
 */
public class MessageBoxPushNotifier {
    /** The notification id of every chat notification (the push type of a chat message). */
    public static final int NOTIFICATION_ID = 3;

    private Context context() {
        return AppContextHolder.getContext();
    }

    /** Removes the notification of that conversation. */
    public void dismiss(String conversationId) {
        NotificationManagerCompat.from(context()).cancel(conversationId, NOTIFICATION_ID);
    }

    /** Removes every chat notification. */
    public void dismissAll() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == NOTIFICATION_ID) {
                manager.cancel(notification.getTag(), NOTIFICATION_ID);
            }
        }
    }

    public void clearAll() {
        dismissAll();
    }
}
