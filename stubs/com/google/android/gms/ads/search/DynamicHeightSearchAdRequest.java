// Stand-in for Google Mobile Ads' com.google.android.gms.ads.search.DynamicHeightSearchAdRequest (AdSense for
// Search, not served here): carries the query and the number of ads asked for.
package com.google.android.gms.ads.search;

public final class DynamicHeightSearchAdRequest {
    private final String query;
    private final int number;

    private DynamicHeightSearchAdRequest(String query, int number) {
        this.query = query;
        this.number = number;
    }

    public String getQuery() {
        return query;
    }

    public int getNumber() {
        return number;
    }

    public static final class Builder {
        private String query;
        private int number = 1;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setNumber(int number) {
            this.number = number;
            return this;
        }

        public DynamicHeightSearchAdRequest build() {
            return new DynamicHeightSearchAdRequest(query, number);
        }
    }
}
