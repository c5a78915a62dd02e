/*
 * Keeps the result of the remote config load and hands it to listeners. The Firebase load stream
 * subscribed to in the constructor calls onLoaded, which stores the result and calls each listener
 * registered so far. addListener calls a late listener at once with the stored result. Listeners
 * are always called outside the lock.
 */
package com.ebay.app.common.config;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners once the app's remote config has loaded (or failed, leaving the defaults); a
 * listener added after that hears it at once.
 */
public class ConfigLoader {
    private static final ConfigLoader sInstance = new ConfigLoader();
    private final List<Listener> mListeners = new ArrayList<>();
    /**
     * Null until the load reports; then true when it failed and the defaults stay in use.
     */
    private Boolean mDefaultsLoaded;

    public interface Listener {
        void onConfigLoaded(boolean defaultsLoaded);
    }

    private ConfigLoader() {
        FirebaseRemoteConfigManager.getConfig().listenForFirebaseConfigLoad().subscribe(success -> onLoaded(!success));
    }

    public static ConfigLoader getInstance() {
        return sInstance;
    }

    private void onLoaded(boolean defaultsLoaded) {
        List<Listener> listeners;
        synchronized (this) {
            mDefaultsLoaded = defaultsLoaded;
            // Copied under the lock, so a listener that adds or removes listeners while being
            // called does not change the list being looped over.
            listeners = new ArrayList<>(mListeners);
        }
        for (Listener listener : listeners) {
            listener.onConfigLoaded(defaultsLoaded);
        }
    }

    public void addListener(Listener listener) {
        Boolean loaded;
        synchronized (this) {
            mListeners.add(listener);
            loaded = mDefaultsLoaded;
        }
        if (loaded != null) {
            listener.onConfigLoaded(loaded);
        }
    }

    public synchronized void removeListener(Listener listener) {
        mListeners.remove(listener);
    }
}
