package com.ebay.app.features.savedSearch.data.notifications;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContextHolder;

/** The user has seen the saved searches' new results: their alert notification goes away. */
public class SavedSearchNotifier {
    public static final String NOTIFICATION_TAG = "SavedSearch";
    public static final int NOTIFICATION_ID = 1;

    public void sendNotification() {
        NotificationManagerCompat.from(AppContextHolder.getContext()).cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
    }
}
