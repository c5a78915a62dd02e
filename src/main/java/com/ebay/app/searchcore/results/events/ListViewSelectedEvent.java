package com.ebay.app.searchcore.results.events;

import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;

/** The map asks for the list again (sticky), with its search and the ad selected on it. */
public class ListViewSelectedEvent {
    private final SearchParameters mSearchParameters;
    private final MapSelectedAdContext mSelectedAdContext;

    public ListViewSelectedEvent(SearchParameters searchParameters, MapSelectedAdContext selectedAdContext) {
        mSearchParameters = searchParameters;
        mSelectedAdContext = selectedAdContext;
    }

    public SearchParameters getSearchParameters() {
        return mSearchParameters;
    }

    public MapSelectedAdContext getSelectedAdContext() {
        return mSelectedAdContext;
    }
}
