package com.ebay.app.userRatings;

import javax.inject.Inject;

/** Shows a user's rating where ratings are on. */
public class UserRatingsHelper {
    private final UserRatingsConfig mConfig;

    @Inject
    public UserRatingsHelper(UserRatingsConfig config) {
        mConfig = config;
    }

    public boolean shouldShowRatings() {
        return mConfig.isEnabled();
    }
}
