package com.ebay.app.features.savedSearch.data.notifications;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContextHolder;

/**
 * The saved searches' new-ads notification.
 */
public class SavedSearchNotifier {
    /** The notification id of the saved-search notification (the push type of a saved search). */
    public static final int NOTIFICATION_ID = 2;

    public void clearNotifications() {
        NotificationManagerCompat.from(AppContextHolder.getContext()).cancel(NOTIFICATION_ID);
    }
}
