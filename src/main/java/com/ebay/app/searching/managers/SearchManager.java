/*
 * Keeps the current search in a singleton and announces each new one on the default EventBus as a
 * sticky SearchParametersUpdatedEvent, so result screens that register later still receive the
 * latest search.
 */
package com.ebay.app.searching.managers;

import com.ebay.app.browse.events.search.SearchParametersUpdatedEvent;
import com.ebay.app.search.models.SearchParameters;

import org.greenrobot.eventbus.EventBus;

/** The search the result screens show; a new one is announced to them (sticky). */
public class SearchManager {
    private static final SearchManager sInstance = new SearchManager();
    private SearchParameters mCurrent;

    public static SearchManager getInstance() {
        return sInstance;
    }

    public void search(SearchParameters parameters) {
        synchronized (this) {
            mCurrent = parameters;
        }
        // Posted outside the synchronized block, so the lock is not held while subscribers run.
        EventBus.getDefault().postSticky(new SearchParametersUpdatedEvent(parameters, null));
    }

    public synchronized SearchParameters getCurrentSearch() {
        return mCurrent;
    }
}
