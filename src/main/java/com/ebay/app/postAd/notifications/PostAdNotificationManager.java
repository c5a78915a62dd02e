/*
 * Cancels the post notification by its fixed id, the same id DraftAdNotifier uses for its
 * reminder.
 */
package com.ebay.app.postAd.notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.ebay.app.common.utils.AppContextHolder;

/** The notifications about posts (draft reminders, failed posts). */
public class PostAdNotificationManager {
    public static final int POST_AD_NOTIFICATION_ID = 6104;

    public static void cancelNotifications() {
        NotificationManager manager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service nothing is cancelled.
        if (manager != null) {
            manager.cancel(POST_AD_NOTIFICATION_ID);
        }
    }
}
