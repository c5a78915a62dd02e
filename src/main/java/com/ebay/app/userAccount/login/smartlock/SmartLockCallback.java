/*
 * Receives the result of SmartLockHelper.requestCredentials, which calls onSmartLockNoLogin.
 */
package com.ebay.app.userAccount.login.smartlock;

public interface SmartLockCallback {
    void onSmartLockNoLogin();

    void onSmartLockManualLogin(String username);
}
