package com.ebay.app.sponsoredAd.config;

/**
 * The sponsored-ads settings of the site; the start installs the remote-config-aware instance.
 * Its ad loader keeps the count of sponsored ads loaded for the current result list.
 */
public class SponsoredAdConfig {
    private static SponsoredAdConfig sInstance = new SponsoredAdConfig();
    private final AdLoader mAdLoader = new AdLoader();

    public static synchronized SponsoredAdConfig getInstance() {
        return sInstance;
    }

    public static synchronized void setInstance(SponsoredAdConfig config) {
        sInstance = config;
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
