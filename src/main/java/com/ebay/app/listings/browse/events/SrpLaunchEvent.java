package com.ebay.app.listings.browse.events;

import com.ebay.app.search.models.SearchParameters;

/** A landing-screen widget asks for the results of a search. */
public class SrpLaunchEvent {
    private final SearchParameters mSearchParameters;

    public SrpLaunchEvent(SearchParameters searchParameters) {
        mSearchParameters = searchParameters;
    }

    public SearchParameters getSearchParameters() {
        return mSearchParameters;
    }
}
