package com.ebay.app.core.profile;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/** The signed-in user's profile, fetched from the API and handed to its callbacks. */
public class ProfileRepository {
    private final List<ProfileObservable.ProfileCallback<UserProfile>> mCallbacks = new CopyOnWriteArrayList<>();
    private UserProfile mProfile;

    @Inject
    public ProfileRepository() {
    }

    public void addProfileCallback(ProfileObservable.ProfileCallback<UserProfile> callback) {
        mCallbacks.add(callback);
        if (mProfile != null) {
            callback.onGetProfile(mProfile);
        }
    }

    public void removeProfileCallback(ProfileObservable.ProfileCallback<UserProfile> callback) {
        mCallbacks.remove(callback);
    }

    public void fetchProfile() {
        String token = UserAccountManager.getInstance().getAccessToken();
        new ApiProxy().getUserProfile2(token).enqueue(new ApiCallback<UserProfile>() {
            @Override
            protected void onSuccess(UserProfile result) {
                mProfile = result;
                for (ProfileObservable.ProfileCallback<UserProfile> callback : mCallbacks) {
                    callback.onGetProfile(result);
                }
            }

            @Override
            protected void onFail(ApiError error) {
                List<String> messages = Collections.singletonList(error.getMessage());
                for (ProfileObservable.ProfileCallback<UserProfile> callback : mCallbacks) {
                    callback.onError(messages);
                }
            }
        });
    }

    /** The PayPal link state comes with the profile. */
    public void fetchPaymentStatus() {
        if (mProfile == null) {
            fetchProfile();
        }
    }
}
