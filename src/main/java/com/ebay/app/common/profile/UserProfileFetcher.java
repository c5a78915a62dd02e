package com.ebay.app.common.profile;

import com.ebay.app.common.networking.api.apiModels.ApiError;

/** What hears a user's profile being asked for and loaded. */
public class UserProfileFetcher {

    public interface UserProfileCallback<T> {
        void onProfileLoaded(String userId, T profile);

        void onProfileError(String userId, ApiError error);

        void onProfileRequested(String userId);
    }
}
