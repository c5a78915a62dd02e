package com.ebay.app.common.playservices;

import android.app.Activity;

import com.ebay.app.common.callbacks.BooleanCallback;
import com.ebay.app.common.utils.PlayServicesManager;

/**
 * Checks Google Play services off the main thread; the callback says whether the services had to
 * be repaired (were unavailable before and are now).
 */
public class PlayServicesChecker {
    private final Activity mActivity;

    public PlayServicesChecker(Activity activity) {
        mActivity = activity;
    }

    public void checkAsync(final BooleanCallback callback) {
        final boolean wasAvailable = PlayServicesManager.getInstance().isAvailable();
        new Thread(() -> {
            PlayServicesManager.getInstance().checkStartupComplete();
            callback.onResult(!wasAvailable && PlayServicesManager.getInstance().isAvailable());
        }, "PlayServicesChecker").start();
    }
}
