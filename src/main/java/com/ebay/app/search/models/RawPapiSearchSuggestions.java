package com.ebay.app.search.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ad search suggestions PAPI answers for a typed query: keywords, each with the categories it
 * is suggested in.
 */
public class RawPapiSearchSuggestions {
    @SerializedName("suggestions")
    public List<RawPapiSearchSingleSuggestion> rawSearchSuggestionList;
}
