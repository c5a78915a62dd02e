// Stand-in for the AdSense-for-Search native SDK's com.google.android.gms.ads.afsn.search.SearchAdOptions
// (play-services-afs-native is not served here; an ad service is not rebuilt). Only the members the Flutter plugins
// call.
package com.google.android.gms.ads.afsn.search;

public class SearchAdOptions {
    private SearchAdOptions() {
    }

    public static class Builder {
        public Builder setAdType(int adType) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setPrefetch(boolean prefetch) {
            return this;
        }

        public SearchAdOptions build() {
            return new SearchAdOptions();
        }
    }
}
