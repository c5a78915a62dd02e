package com.ebay.app.sponsoredAd.config;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.utils.AppContextHolder;

/**
 * The sponsored-ads settings of the site; the start installs the remote-config-aware instance.
 * Its ad loader keeps the count of sponsored ads loaded for the current result list.
 */
public class SponsoredAdConfig {
    private static SponsoredAdConfig sInstance = new SponsoredAdConfig();
    private final AdLoader mAdLoader = new AdLoader();
    private LibertyConfig mLibertyConfig;

    public static synchronized SponsoredAdConfig getInstance() {
        return sInstance;
    }

    public static synchronized void setInstance(SponsoredAdConfig config) {
        sInstance = config;
    }

    /** The app's Liberty settings, read from the remote config this instance was made under. */
    public synchronized LibertyConfig getLibertyConfig() {
        if (mLibertyConfig == null) {
            mLibertyConfig = new LibertyConfig(AppContextHolder.getContext(), FirebaseRemoteConfigManager.getConfig(),
                    new AdSenseNativeConfig(FirebaseRemoteConfigManager.getConfig().getString("sAfshNativeChannel", ""), 0));
        }
        return mLibertyConfig;
    }

    public AdLoader getAdLoader() {
        return mAdLoader;
    }

    /** Counts the sponsored ads loaded into one result list; a new search starts it again. */
    public static class AdLoader {
        private int mLoaded;

        public synchronized void onAdLoaded() {
            mLoaded++;
        }

        public synchronized int getLoadedCount() {
            return mLoaded;
        }

        public synchronized void reset() {
            mLoaded = 0;
        }
    }
}
