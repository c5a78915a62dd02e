package com.ebay.app.userRatings;

import javax.inject.Inject;

/** Shows a user's rating where ratings are on. */
public class UserRatingsHelper {
    private final UserRatingsConfig mConfig;

    @Inject
    public UserRatingsHelper(UserRatingsConfig config) {
        mConfig = config;
    }

    /** Whether this user's rating shows. */
    public boolean canShowRatings(com.ebay.app.userAccount.models.UserProfile profile) {
        return profile != null && shouldShowRatings();
    }

    public boolean shouldShowRatings() {
        return mConfig.isEnabled();
    }
}
