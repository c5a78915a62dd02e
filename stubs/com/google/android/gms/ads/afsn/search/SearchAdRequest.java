// Stand-in for the AdSense-for-Search native SDK's com.google.android.gms.ads.afsn.search.SearchAdRequest
// (play-services-afs-native is not served here; an ad service is not rebuilt). Only the members the Flutter plugins
// call, and the query the stand-in SearchAdController reads.
package com.google.android.gms.ads.afsn.search;

public class SearchAdRequest {
    private final String query;

    private SearchAdRequest(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static class Builder {
        private String query;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public SearchAdRequest build() {
            return new SearchAdRequest(query);
        }
    }
}
