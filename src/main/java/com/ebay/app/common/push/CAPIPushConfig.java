package com.ebay.app.common.push;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContextHolder;

/** The push settings of the classifieds API's pushes: shown while the user allows the app's notifications. */
public class CAPIPushConfig implements PushSettings {
    @Override
    public boolean isEnabled() {
        return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
    }
}
