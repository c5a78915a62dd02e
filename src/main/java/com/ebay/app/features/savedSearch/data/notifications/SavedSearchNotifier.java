package com.ebay.app.features.savedSearch.data.notifications;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContextHolder;

/** The saved searches' new-ads notification. */
public class SavedSearchNotifier {
    public static final String NOTIFICATION_TAG = "SavedSearch";
    /** Its own id (as its push type's code), apart from the bump-up's 1. */
    public static final int NOTIFICATION_ID = 2;

    /** The user has seen the saved searches' new results: their alert notification goes away. */
    public void sendNotification() {
        clearNotifications();
    }

    public void clearNotifications() {
        NotificationManagerCompat.from(AppContextHolder.getContext()).cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
    }
}
