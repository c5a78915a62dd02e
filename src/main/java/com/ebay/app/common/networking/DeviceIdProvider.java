package com.ebay.app.common.networking;

import android.provider.Settings;

import com.ebay.app.common.utils.AppContextHolder;

/**
 * The id of this device (Android's ANDROID_ID), which the API takes as the device's user for push
 * notification subscriptions and as the id of a login session.
 */
public class DeviceIdProvider {

    public String getDeviceId() {
        return Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getId() {
        return getDeviceId();
    }
}
