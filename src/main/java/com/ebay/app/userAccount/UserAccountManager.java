package com.ebay.app.userAccount;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.network.api.models.RegistrationError;
import com.ebay.app.userAccount.register.events.RegistrationFailEvent;
import com.ebay.app.userAccount.register.events.RegistrationHideProgressEvent;
import com.ebay.app.userAccount.register.events.RegistrationShowProgressEvent;
import com.ebay.app.userAccount.register.events.RegistrationVerificationEmailSentEvent;
import com.ebay.app.userAccount.register.models.UserRegistration;

import org.greenrobot.eventbus.EventBus;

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

    /** The id ad requests know the signed-in user by (their global id); null when signed out. */
    public String getPublisherProvidedId() {
        return isLoggedIn() ? getUserGuid() : null;
    }

    /** The user's global id, where the login gave one. */
    public String getUserGuid() {
        return prefs().getString("userGuid", null);
    }

    /** The signed-in user's email: the id they signed in with, where that is one. */
    public String getEmail() {
        String id = getUserId();
        return id != null && id.contains("@") ? id : null;
    }

    /** Whether the user posts for a business; the login here knows only private users. */
    public boolean isCommercialUser() {
        return false;
    }

    public String getAccessToken() {
        return prefs().getString("oauthAccessToken", null);
    }

    /** Starts a session for the user with the token the API issued. */
    public void logIn(String userId, String accessToken) {
        prefs().edit().putString("userId", userId).putString("oauthAccessToken", accessToken).apply();
    }

    /** Registers the user; the registration screen hears of it through its events (progress, email sent, failure). */
    public void register(String email, String password, UserProfile profile) {
        EventBus.getDefault().post(new RegistrationShowProgressEvent());
        new ApiProxy().registerNewUser2(email, password, profile).enqueue(new ApiCallback<UserRegistration>() {
            @Override
            protected void onSuccess(UserRegistration result) {
                EventBus.getDefault().post(new RegistrationHideProgressEvent());
                EventBus.getDefault().post(new RegistrationVerificationEmailSentEvent());
            }

            @Override
            protected void onFail(ApiError error) {
                UserRegistration registration = new UserRegistration(400);
                registration.setErrorMessage(error.getMessage());
                registration.setErrorField(UserRegistration.RegistrationField.UNKNOWN);
                EventBus.getDefault().post(new RegistrationHideProgressEvent());
                EventBus.getDefault().post(new RegistrationFailEvent(new RegistrationError(error.getErrorCode(), registration)));
            }
        });
    }

    /** The analytics data of a registration: marketing opt-in, site and the error, if any. */
    public static String buildAnalyticsParams(boolean marketingOptIn, String siteId, String errorMessage) {
        return "marketingOptIn=" + marketingOptIn + ";site=" + siteId + (errorMessage != null ? ";error=" + errorMessage : "");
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
