package com.ebay.app.abTesting;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;

import javax.inject.Inject;

/** The A/B tests the screens ask about, read from the remote config. */
public class AbTestingManager {
    @Inject
    public AbTestingManager() {
    }

    public boolean shouldHidePostAdFab() {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("hidePostAdFabOnMyAds", false);
    }
}
