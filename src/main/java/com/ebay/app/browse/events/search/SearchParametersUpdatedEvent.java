package com.ebay.app.browse.events.search;

import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;

/** The search to show changed (sticky): its parameters and, from the map, the ad selected there. */
public class SearchParametersUpdatedEvent {
    private final SearchParameters mSearchParameters;
    private final MapSelectedAdContext mSelectedAdContext;

    public SearchParametersUpdatedEvent(SearchParameters searchParameters, MapSelectedAdContext selectedAdContext) {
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
