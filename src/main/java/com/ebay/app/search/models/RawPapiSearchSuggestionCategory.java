/*
 * A suggested category; Gson reads the "id" key into categoryId.
 */
package com.ebay.app.search.models;

import com.google.gson.annotations.SerializedName;

public class RawPapiSearchSuggestionCategory {
    @SerializedName("id")
    public String categoryId;
}
