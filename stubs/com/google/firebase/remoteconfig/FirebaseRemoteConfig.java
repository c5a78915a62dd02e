// Stand-in for Firebase Remote Config (not served by the registries here, and its server can't be
// reached): values live in memory; a fetch finds no server values, so every key keeps its default,
// and an activated fetch counts as loaded.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private final Map<String, String> mActive = new HashMap<>();
    private final Map<String, String> mFetched = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(mSettings);
    }

    /** No server: the fetch completes with no values. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        mFetched.clear();
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        mActive.putAll(mFetched);
        return !mFetched.isEmpty();
    }

    public synchronized String getString(String key) {
        String value = mActive.get(key);
        return value != null ? value : "";
    }

    public synchronized boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(mActive.get(key));
    }

    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : mActive.keySet()) {
            if (key.startsWith(prefix)) keys.add(key);
        }
        return keys;
    }
}
