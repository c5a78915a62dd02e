package com.ebay.app.userAccount.login.smartlock;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.common.utils.PlayServicesManager;

/**
 * Google Smart Lock for saved sign-ins. It needs Google Play services; this build keeps no
 * credential store, so a request finds no saved login.
 */
public class SmartLockHelper {
    private final Activity mActivity;
    private boolean mConnected;

    public SmartLockHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean isAvailable() {
        return PlayServicesManager.getInstance().isAvailable();
    }

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public void requestCredentials(SmartLockCallback callback) {
        if (mConnected) {
            callback.onSmartLockNoLogin();
        }
    }

    public void onSaveResult(int resultCode, Intent data) {
    }
}
