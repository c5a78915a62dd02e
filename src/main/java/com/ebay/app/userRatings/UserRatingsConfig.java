package com.ebay.app.userRatings;

import javax.inject.Inject;

/** Whether users rate each other on this site. */
public class UserRatingsConfig {
    @Inject
    public UserRatingsConfig() {
    }

    public boolean isEnabled() {
        return false;
    }
}
