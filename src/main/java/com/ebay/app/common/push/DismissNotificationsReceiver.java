/*
 * Handles broadcasts fired when the user dismisses a notification and runs cleanup for the kind of
 * notification it came from. The static factories put the kind's ordinal under "type" and an
 * optional id under "extra_id" into an Intent, wrap it in a broadcast PendingIntent, and onReceive
 * reads those same extras back to choose a branch. Saved search and message box branches clear
 * notifications, the post ad failure branch clears the failed post, and the post ad success branch
 * sends an analytics event.
 */
package com.ebay.app.common.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.messageBox.MessageBoxNotifier;
import com.ebay.app.messageBox.push.notifications.MessageBoxPushNotifier;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.transmission.PostAdEvent;
import com.ebay.app.postAd.transmission.PostAdTransmissionManager;
import com.ebay.app.postAd.transmission.PostAdTransmitter;
import com.ebay.app.features.savedSearch.data.notifications.SavedSearchNotifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.ebay.app.common.utils.Logger;

public class DismissNotificationsReceiver extends BroadcastReceiver {

    private static final String TAG = DismissNotificationsReceiver.class.getSimpleName();

    public enum NotificationType {
        SavedSearch,
        MessageBox,
        PostAdFailure,
        PostAdSuccess;

        /**
         * Each index must match the constant order, since createIntent stores ordinal();
         * reordering the constants without updating this switch misroutes broadcasts. Any index
         * outside 0 to 3 falls back to SavedSearch.
         */
        private static NotificationType fromIndex(int index) {
            switch (index) {
                case 0: return SavedSearch;
                case 1: return MessageBox;
                case 2: return PostAdFailure;
                case 3: return PostAdSuccess;
                default: return SavedSearch;
            }
        };
    }

    private static Intent createIntent(NotificationType notificationType, String id) {
        Intent intent = new Intent(AppContextHolder.getContext(), DismissNotificationsReceiver.class);
        intent.putExtra("type", notificationType.ordinal());
        intent.putExtra("extra_id", id);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without a "type" extra reads 0 and is handled as SavedSearch.
        NotificationType type = NotificationType.fromIndex(intent.getIntExtra("type", 0));
        switch (type) {
            case SavedSearch:
                Logger.debug(TAG, "Dismissing saved search notifications");
                new SavedSearchNotifier().clearNotifications();
                break;
            case MessageBox:
                String conversationId = intent.getStringExtra("extra_id");
                // A null id, as from getPendingIntent(MessageBox), clears every message box
                // notification; a non-null id limits the dismissal to that conversation.
                if (conversationId == null) {
                    Logger.debug(TAG, "Dismissing all message box notifications");
                    new MessageBoxNotifier().clearNotifications();
                } else {
                    Logger.debug(TAG, "Dismissing message box notification for conversation " + conversationId);
                    androidx.core.app.NotificationManagerCompat notificationManagerCompat = androidx.core.app.NotificationManagerCompat.from(context);
                    // The task runs off the broadcast thread on a one-off executor; calling
                    // shutdown right after execute still lets the queued task finish and then ends
                    // the thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new DismissMessageBoxTask(this, notificationManagerCompat, conversationId));
                    executor.shutdown();
                }
                break;
            case PostAdFailure:
                Logger.debug(TAG, "Removing failed post from queue");
                // A missing id is passed to getFailedPost as an empty string rather than null.
                PostAdEvent failedEvent = PostAdTransmissionManager.getInstance().getFailedPost(intent.getExtras().getString("extra_id", ""));
                new PostAdTransmitter().clearFailure(failedEvent);
                break;
            case PostAdSuccess:
                Logger.debug(TAG, "Sending GA event that post ad success notification was dismissed");
                AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                analyticsTracker.setCategory("PostAdSuccess");
                analyticsTracker.setAd(MyAdsRepository.getInstance().getAd(intent.getStringExtra("extra_id")));
                analyticsTracker.sendEvent("PostAdSuccessNotificationCancel");
                break;
            default:
                Logger.warn(TAG, "Unrecognized message type");
        }
    }

    private static int requestCode(NotificationType notificationType, String id) {
        // Adding the id's hash to the ordinal plus 15000 gives separate codes per kind and id,
        // e.g. MessageBox with a null id gives 1 + 1 + 15000 = 15002. Extras are not part of
        // PendingIntent matching, so without separate codes one conversation's PendingIntent would
        // replace another's.
        int code = id != null ? id.hashCode() : 1;
        return code + (notificationType.ordinal() + 15000);
    }

    public static PendingIntent getPendingIntent(NotificationType notificationType) {
        return createPendingIntent(notificationType, null);
    }

    public static PendingIntent createPendingIntent(NotificationType notificationType, String id) {
        Intent intent = createIntent(notificationType, id);
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing matching PendingIntent with
        // those of the new intent, and FLAG_IMMUTABLE keeps the intent from being changed when the
        // PendingIntent is sent.
        return PendingIntent.getBroadcast(AppContextHolder.getContext(), requestCode(notificationType, id), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getPostAdFailurePendingIntent(String postAdEventId) {
        return createPendingIntent(NotificationType.PostAdFailure, postAdEventId);
    }

    public static PendingIntent getMessageBoxPendingIntent(String conversationId) {
        return createPendingIntent(NotificationType.MessageBox, conversationId);
    }

    /**
     * Builds the same Intent as getMessageBoxPendingIntent but returns it unwrapped.
     */
    public static Intent getMessageBoxIntent(String conversationId) {
        return createIntent(NotificationType.MessageBox, conversationId);
    }

    /**
     * Clears all message box push notifications through MessageBoxPushNotifier; it is
     * package-private, and the receiver itself is handed to DismissMessageBoxTask.
     */
    final void clearMessageBoxNotifications() {
        new MessageBoxPushNotifier().clearAll();
    }
}
