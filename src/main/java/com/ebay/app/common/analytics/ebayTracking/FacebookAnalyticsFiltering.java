/*
 * Classifies a network name as Facebook by a case-insensitive substring match; a null name never
 * matches.
 */
package com.ebay.app.common.analytics.ebayTracking;

public class FacebookAnalyticsFiltering {
    public static String PRIVATE_NETWORK_NAME = "Private";

    public static boolean isFacebookNetwork(String networkName) {
        return networkName != null && networkName.toLowerCase().contains("facebook");
    }
}
