package com.ebay.app.features;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;

/** Features the remote config switches on. */
public class FeatureToggles {

    /** AdSense slots show a DFP ad when AdSense has none. */
    public boolean useFallbackAdLoader() {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bUseFallbackAdLoader", false);
    }
}
