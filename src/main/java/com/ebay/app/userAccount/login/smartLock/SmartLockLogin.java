package com.ebay.app.userAccount.login.smartLock;

import android.app.Activity;

import com.ebay.app.userAccount.login.smartlock.SmartLockHelper;

/** Offers saved credentials on the login screen while it is shown. */
public class SmartLockLogin {
    private final SmartLockHelper mHelper;

    public SmartLockLogin(Activity activity) {
        mHelper = new SmartLockHelper(activity);
    }

    public void onStart() {
        if (mHelper.isAvailable()) {
            mHelper.connect();
        }
    }

    public void onStop() {
        mHelper.disconnect();
    }
}
