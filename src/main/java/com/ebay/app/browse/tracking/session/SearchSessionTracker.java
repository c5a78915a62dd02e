/*
 * Process-wide holder of the current search and whether it runs on the map; every read and write
 * is synchronized on the single instance, so a value set on one thread is seen on others.
 */
package com.ebay.app.browse.tracking.session;

import com.ebay.app.search.models.SearchParameters;

/** The search session for tracking: the search running and whether it is on the map. */
public class SearchSessionTracker {
    private static final SearchSessionTracker sInstance = new SearchSessionTracker();
    /**
     * Null until a search is set.
     */
    private SearchParameters mSearchParameters;
    private boolean mMapSearch;

    public static SearchSessionTracker getInstance() {
        return sInstance;
    }

    public synchronized void setSearchParameters(SearchParameters searchParameters) {
        mSearchParameters = searchParameters;
    }

    public synchronized SearchParameters getSearchParameters() {
        return mSearchParameters;
    }

    public synchronized void setMapSearch(boolean mapSearch) {
        mMapSearch = mapSearch;
    }

    public synchronized boolean isMapSearch() {
        return mMapSearch;
    }
}
