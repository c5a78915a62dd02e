package com.ebay.app.general.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppContextHolder;

/** The notification channels of the app (Android O and later), made on first use. */
public class NotificationChannelProvider {
    /** The channel of the chat's notifications (CAPIPushProvider's chat pushes use it too). */
    public String getMessagesChannelId() {
        Context context = AppContextHolder.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("messages",
                    context.getString(R.string.push_channel_messages), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return "messages";
    }
}
