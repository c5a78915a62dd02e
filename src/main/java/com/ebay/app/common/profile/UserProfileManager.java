/*
 * Keeps one manager for the whole process that fans profile lookups out to its listeners.
 * requestProfile first tells each listener that the request started, then queues the CAPI call.
 * The callback reports the loaded profile or the ApiError to whichever listeners are registered
 * when the answer arrives.
 */
package com.ebay.app.common.profile;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.userAccount.models.UserProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Loads the profile of an ad's poster from the server and hands it to the screens listening. */
public class UserProfileManager {
    private static final UserProfileManager sInstance = new UserProfileManager();

    /**
     * Copy-on-write, so a listener can add or remove itself inside a callback while a loop runs;
     * each loop walks a snapshot.
     */
    private final List<UserProfileFetcher.UserProfileCallback<UserProfile>> mListeners = new CopyOnWriteArrayList<>();

    public static UserProfileManager getInstance() {
        return sInstance;
    }

    public void addListener(UserProfileFetcher.UserProfileCallback<UserProfile> listener) {
        // A listener added twice is kept once, so it hears each event only once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(UserProfileFetcher.UserProfileCallback<UserProfile> listener) {
        mListeners.remove(listener);
    }

    public void requestProfile(Ad ad) {
        final String userId = ad.getUserId();
        for (UserProfileFetcher.UserProfileCallback<UserProfile> listener : mListeners) {
            listener.onProfileRequested(userId);
        }
        new ApiProxy().getCapiUserProfile(userId).enqueue(new ApiCallback<UserProfile>() {
            @Override
            protected void onSuccess(UserProfile profile) {
                for (UserProfileFetcher.UserProfileCallback<UserProfile> listener : mListeners) {
                    listener.onProfileLoaded(userId, profile);
                }
            }

            // Overriding onFail means ApiCallback's onFailure() is never reached. A 401 reaches
            // listeners as SESSION_TIMEOUT_ERROR.
            @Override
            protected void onFail(ApiError error) {
                for (UserProfileFetcher.UserProfileCallback<UserProfile> listener : mListeners) {
                    listener.onProfileError(userId, error);
                }
            }
        });
    }
}
