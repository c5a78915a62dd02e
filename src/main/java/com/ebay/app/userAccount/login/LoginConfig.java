package com.ebay.app.userAccount.login;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The screens a user must be logged in to open; a link to one of them goes through login first. */
public class LoginConfig {
    private static final LoginConfig sInstance = new LoginConfig();
    private final Set<String> mLoginRequired = new HashSet<>(Arrays.asList(
            "com.ebay.app.myAds.activities.MyAdsActivity",
            "com.ebay.app.postAd.activities.PostActivity",
            "com.ebay.app.postAd.activities.EditAdActivity",
            "com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity"));

    public static LoginConfig getInstance() {
        return sInstance;
    }

    public boolean contains(String activityClassName) {
        return mLoginRequired.contains(activityClassName);
    }
}
