package com.ebay.app.searchcore.parameters;

import com.ebay.app.search.models.SearchParameters;

/** Hears the search that another part of the screen changed. */
public interface SearchParametersListener {
    void onSearchParametersChanged(SearchParameters parameters);
}
