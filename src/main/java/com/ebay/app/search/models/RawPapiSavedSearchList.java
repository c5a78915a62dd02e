package com.ebay.app.search.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a user's saved searches, with the paging block that counts them all.
 */
public class RawPapiSavedSearchList {
    @SerializedName("alerts")
    public List<RawPapiSavedSearch> rawPapiSavedSearches;

    @SerializedName("paging")
    private RawPapiPaging rawPaging;

    public RawPapiPaging getRawPaging() {
        return rawPaging;
    }

    public static class RawPapiPaging {
        private int numFound;

        public int getNumFound() {
            return numFound;
        }
    }
}
