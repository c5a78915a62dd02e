package com.ebay.app.common.push;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/** Where a push handler shows its notification, and the builder it starts one with. */
public class PushNotificationHelper {

    public NotificationManagerCompat getNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }

    public NotificationCompat.Builder createNotificationBuilder(Context context) {
        return new NotificationCompat.Builder(context);
    }
}
