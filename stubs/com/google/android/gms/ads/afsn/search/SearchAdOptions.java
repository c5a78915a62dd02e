// Stand-in for AdSense for Shopping native's com.google.android.gms.ads.afsn.search.SearchAdOptions.
package com.google.android.gms.ads.afsn.search;

public final class SearchAdOptions {
    private final int numAdsRequested;

    private SearchAdOptions(int numAdsRequested) {
        this.numAdsRequested = numAdsRequested;
    }

    public int getNumAdsRequested() {
        return numAdsRequested;
    }

    /**
     * Every setter but setNumAdsRequested drops its argument in this stub, while the SDK's options
     * carry them into requests.
     */
    public static final class Builder {
        private int numAdsRequested = 1;

        public Builder setAdtest(boolean adtest) {
            return this;
        }

        public Builder setAdType(int adType) {
            return this;
        }

        public Builder setPrefetch(boolean prefetch) {
            return this;
        }

        public Builder setNumAdsRequested(int numAdsRequested) {
            this.numAdsRequested = numAdsRequested;
            return this;
        }

        public Builder setAdsafe(String adsafe) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public SearchAdOptions build() {
            return new SearchAdOptions(numAdsRequested);
        }
    }
}
