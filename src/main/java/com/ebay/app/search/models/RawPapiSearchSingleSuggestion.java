/*
 * One suggested keyword, with the categories it is suggested in.
 */
package com.ebay.app.search.models;

import java.util.List;

public class RawPapiSearchSingleSuggestion {
    public String keyword;
    public List<RawPapiSearchSuggestionCategory> categories;
}
