/*
 * Sends the typed query and its category as a suggestions request, then passes the reply to every
 * registered listener: the suggestion list on success, onError on failure. Listeners live in a
 * copy-on-write list, so they can register or leave while a reply is being delivered. Each reply
 * goes to the listeners registered when it arrives, not to those registered when it was requested.
 */
package com.ebay.app.search.repositories;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.models.SearchSuggestions;
import com.ebay.app.search.views.ISearchSuggestionsUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Fetches keyword suggestions for what the user types and hands them to its listeners. */
public class SearchSuggestionsRepository {
    /**
     * Passed as the first argument of every suggestions request.
     */
    private static final int SUGGESTION_COUNT = 10;
    private final List<ISearchSuggestionsUpdateListener> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(ISearchSuggestionsUpdateListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ISearchSuggestionsUpdateListener listener) {
        mListeners.remove(listener);
    }

    public void fetchSuggestions(String categoryId, String query) {
        // Each call builds its own ApiProxy and enqueues the request, so it returns at once and
        // the callback runs later.
        new ApiProxy().getSearchSuggestions2(SUGGESTION_COUNT, true, categoryId, query).enqueue(new ApiCallback<SearchSuggestions>() {
            @Override
            protected void onSuccess(SearchSuggestions result) {
                // A null result becomes an empty list, so listeners get onSuccess with no items
                // rather than a null.
                List<Suggestion> suggestions = result != null ? result.getSuggestions() : new ArrayList<>();
                for (ISearchSuggestionsUpdateListener listener : mListeners) {
                    listener.onSuccess(suggestions);
                }
            }

            @Override
            protected void onFail(ApiError error) {
                // The error itself is not passed on; listeners only learn that the fetch failed.
                for (ISearchSuggestionsUpdateListener listener : mListeners) {
                    listener.onError();
                }
            }
        });
    }
}
