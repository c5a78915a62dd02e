/*
 * Lists the supported social login providers, each with a lowercase rel string and a capitalised
 * name used as an analytics custom dimension value.
 */
package com.ebay.app.userAccount.login.socialLogin;

public enum SocialLoginProvider {
    FACEBOOK("facebook", "Facebook"),
    GOOGLE("google", "Google");

    private final String mRelString;
    private final String mAnalyticsCustomDimensionName;

    SocialLoginProvider(String relString, String analyticsCustomDimensionName) {
        mRelString = relString;
        mAnalyticsCustomDimensionName = analyticsCustomDimensionName;
    }

    public String getRelString() {
        return mRelString;
    }

    public String getAnalyticsCustomDimensionName() {
        return mAnalyticsCustomDimensionName;
    }
}
