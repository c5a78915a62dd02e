/*
 * Holds one lazily created wrapper around Firebase Remote Config, backed by null during test runs.
 * It runs a single initialization that fetches and activates remote values. On success, the
 * one-shot callback and the wrapper are notified; on failure, only the wrapper is. All state is
 * static, so it lasts for the whole process.
 */
package com.ebay.app.abTesting.firebase;

import com.ebay.app.common.utils.AdItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemoteConfigManager {

    private static boolean sInitialized = false;

    private static FirebaseConfigWrapper sInstance;

    private static FirebaseLoadedCallback sLoadedCallback = null;

    private FirebaseRemoteConfigManager() {}

    private static void fetchFirebaseConfig(FirebaseRemoteConfig config) {
        FirebaseRemoteConfigSettings.Builder configSettings =
                new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);
        config.setConfigSettings(configSettings.build());
        // Developer mode was disabled just above, so the expiration is 3600 seconds. A fetch
        // within an hour of the last one is served from the cache.
        config.fetch(config.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Fetched values are activated before anyone is notified, so listeners
                        // read the new values.
                        config.activateFetched();
                        onFirebaseConfigLoaded();
                    } else {
                        onFirebaseConfigError();
                    }
                });
    }

    /**
     * The wrapper is created once. In test runs it wraps null, so no Firebase instance is touched.
     */
    public static FirebaseConfigWrapper getConfig() {
        if (sInstance == null) {
            if (!AdItem.getInstance().isRunningTests()) {
                sInstance = new FirebaseConfigWrapper(FirebaseRemoteConfig.getInstance());
            } else {
                sInstance = new FirebaseConfigWrapper(null);
            }
        }
        return sInstance;
    }

    public static void initializeFirebase(FirebaseLoadedCallback callback) {
        // Only the first call has any effect. Later calls, and their callbacks, are ignored.
        if (!sInitialized) {
            sInitialized = true;
            sLoadedCallback = callback;
            // The wrapper must exist first, because load results reach it through sInstance.
            getConfig();
            if (!AdItem.getInstance().isRunningTests()) {
                fetchFirebaseConfig(FirebaseRemoteConfig.getInstance());
            } else {
                // Test runs skip the fetch and report a successful load at once.
                onFirebaseConfigLoaded();
            }
        }
    }

    /**
     * The callback is not called on failure and stays stored.
     */
    private static void onFirebaseConfigError() {
        if (sInstance != null) {
            sInstance.notifyFirebaseLoaded(false);
        }
    }

    private static void onFirebaseConfigLoaded() {
        if (sLoadedCallback != null) {
            sLoadedCallback.onLoaded();
            // The callback is cleared so that it runs at most once.
            sLoadedCallback = null;
        }
        if (sInstance != null) {
            sInstance.notifyFirebaseLoaded(true);
        }
    }

    public interface FirebaseLoadedCallback {
        void onLoaded();
    }
}
