/*
 * Posts the draft-ad reminder. On Android O and later it first registers the reminder channel,
 * which notifications there need. The tap opens PostActivity through a PendingIntent. The request
 * code and the notification id are both PostAdNotificationManager's shared id, so a new reminder
 * replaces the old one and cancelNotifications removes it.
 */
package com.ebay.app.postAd.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.elnelix.ca.R;

/** Shows the reminder to finish posting the draft ad; a tap opens the post screen on the draft. */
public class DraftAdNotifier {
    private static final String CHANNEL_ID = "draft_ad_reminder";

    public void showNotification(String adTitle) {
        Context context = AppContextHolder.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; earlier versions ignore the channel id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.draft_ad_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is set because the intent is started from the application context, not from an
        // activity.
        Intent intent = new Intent(context, PostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes any earlier PendingIntent with the same request code, and
        // FLAG_IMMUTABLE is needed on newer Android versions.
        PendingIntent contentIntent = PendingIntent.getActivity(context, PostAdNotificationManager.POST_AD_NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_edit)
                .setContentTitle(context.getString(R.string.draft_ad_reminder_title))
                .setContentText(TextUtils.isEmpty(adTitle) ? context.getString(R.string.draft_ad_reminder_text) : adTitle)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(PostAdNotificationManager.POST_AD_NOTIFICATION_ID, builder.build());
    }
}
