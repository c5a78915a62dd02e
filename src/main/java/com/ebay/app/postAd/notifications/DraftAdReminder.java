/*
 * Schedules or cancels one wake-up alarm that later shows a notification about an unfinished ad.
 * update either arms the alarm a configured number of minutes after the clock's current time or
 * cancels it, and does nothing while the feature is off in app config. When the alarm fires, the
 * nested receiver shows the notification with the stored title and sends an engagement analytics
 * event.
 */
package com.ebay.app.postAd.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.push.AlarmManagerProvider;
import com.ebay.app.common.utils.AdItem;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.Clock;

public class DraftAdReminder {

    private static final String TAG = Logger.makeTag(DraftAdReminder.class);

    public DraftAdReminder() {
        this(new AlarmManagerProvider(), new Clock.SystemClock());
    }

    public DraftAdReminder(AlarmManagerProvider alarmManagerProvider, Clock clock) {
        this.alarmManagerProvider = alarmManagerProvider;
        this.clock = clock;
    }

    private Clock clock;
    /**
     * Application context taken when the object is built; it is used both for the intent and to
     * get the alarm manager.
     */
    private Context context = AppContextHolder.getContext();
    private AlarmManagerProvider alarmManagerProvider;

    public void update(boolean enabled, String adTitle) {
        if (!AppConfig.getInstance().isDraftAdReminderEnabled()) {
            return;
        }

        Intent intent = new Intent(context, DraftAdReminderReceiver.class);
        if (!TextUtils.isEmpty(adTitle)) {
            intent.putExtra("title", adTitle);
        }

        // The fixed request code and receiver component make every call address the same
        // PendingIntent, because PendingIntent matching ignores extras. So cancel still finds an
        // alarm that was set with a title, and FLAG_UPDATE_CURRENT swaps in the latest title.
        final int REQUEST_CODE = 6104;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = alarmManagerProvider.getAlarmManager(context);
        if (enabled) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, computeTriggerTime(), pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    static String getTag() {
        return TAG;
    }

    public long computeTriggerTime() {
        // Example: with 30 reminder minutes, 30 * 60 * 1000 = 1,800,000 ms is added to the current
        // epoch time.
        return clock.get().getTime() + AdItem.getInstance().getDraftAdReminderMinutes() * 60 * 1000;
    }

    public static class DraftAdReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(getTag(), "Received alarm to show draft ad notification");

            DraftAdNotifier draftAdNotifier = new DraftAdNotifier();
            draftAdNotifier.showNotification(intent.getStringExtra("title"));

            AnalyticsTracker analyticsTracker = new AnalyticsTracker();
            analyticsTracker.dimension(140, "Notify-1Day-NotifiedToPost");
            analyticsTracker.setLabel("Notify-1Day-NotifiedToPost");
            analyticsTracker.sendEvent("NotificationEngagement");
        }
    }
}
