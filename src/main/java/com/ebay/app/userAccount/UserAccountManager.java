package com.ebay.app.userAccount;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.utils.AppContextHolder;

/**
 * Who is logged in: the session's user id and access token, kept in the "LoginData" preferences.
 */
public class UserAccountManager {
    private static final String LOGIN_DATA = "LoginData";
    private static final UserAccountManager sInstance = new UserAccountManager();

    public static UserAccountManager getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(LOGIN_DATA, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return prefs().getString("oauthAccessToken", null) != null && getLoggedInUserId() != null;
    }

    public String getLoggedInUserId() {
        return prefs().getString("userId", null);
    }

    public String getUserId() {
        return getLoggedInUserId();
    }

    /** The user's global id, where the login gave one. */
    public String getUserGuid() {
        return prefs().getString("userGuid", null);
    }

    public String getAccessToken() {
        return prefs().getString("oauthAccessToken", null);
    }

    /** Starts a session for the user with the token the API issued. */
    public void logIn(String userId, String accessToken) {
        prefs().edit().putString("userId", userId).putString("oauthAccessToken", accessToken).apply();
    }

    public void logOut() {
        prefs().edit().remove("userId").remove("oauthAccessToken").remove("oauthRefreshToken").apply();
    }

    private com.ebay.app.userAccount.models.BillingAddress mBillingAddress;

    /** The billing address the user saved for card payments (kept for the session); null if none. */
    public com.ebay.app.userAccount.models.BillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    public void saveBillingAddress(com.ebay.app.userAccount.models.BillingAddress billingAddress) {
        mBillingAddress = billingAddress;
    }
}
