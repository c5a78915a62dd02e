package com.belrevex.commercialsdk.utils;

import android.util.Log;

import com.belrevex.commercialsdk.Liberty;

/** Logs the SDK's messages when the app sets no listener of its own. */
public class DefaultLibertyListener implements Liberty.LibertyCallback {
    @Override
    public void onMessage(String message) {
        Log.d(Liberty.SDK_NAME, message);
    }

    @Override
    public void onStatus(boolean status) {
        Log.d(Liberty.SDK_NAME, "configuration loaded: " + status);
    }
}
