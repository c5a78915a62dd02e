package com.ebay.app.userRatings;

import javax.inject.Inject;

/** The analytics of the user ratings (their events go through AnalyticsTracker). */
public class UserRatingsAnalyticsHelper {
    @Inject
    public UserRatingsAnalyticsHelper() {
    }
}
