// Stand-in for AdSense for Shopping native's com.google.android.gms.ads.afsn.search.SearchAdRequest.
package com.google.android.gms.ads.afsn.search;

/**
 * Carries only the query; the real Google request takes more settings.
 */
public final class SearchAdRequest {
    private final String query;

    private SearchAdRequest(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static final class Builder {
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
