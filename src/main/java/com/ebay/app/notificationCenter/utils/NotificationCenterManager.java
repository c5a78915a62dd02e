/*
 * Process-wide holder for the notification center switch. isEnabled reads the user's choice from
 * the app's shared preferences, and refresh records the current time under a lock.
 */
package com.ebay.app.notificationCenter.utils;

import android.content.Context;

import com.ebay.app.common.utils.AppContextHolder;

/** The in-app notification center: on where the user enabled it ("enableNotificationCenter"). */
public class NotificationCenterManager {
    private static final NotificationCenterManager sInstance = new NotificationCenterManager();
    private long mLastRefresh;

    public static NotificationCenterManager getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        // The flag is read fresh on every call, and it defaults to false when it was never set.
        return AppContextHolder.getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).getBoolean("enableNotificationCenter", false);
    }

    public synchronized void refresh() {
        mLastRefresh = System.currentTimeMillis();
    }
}
