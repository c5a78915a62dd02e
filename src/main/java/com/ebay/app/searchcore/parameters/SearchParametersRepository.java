package com.ebay.app.searchcore.parameters;

import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * The search the shown results belong to, shared by the parts that change it (the results screen, the refine
 * chips): a change reaches every listener but the one that made it.
 */
public class SearchParametersRepository {
    private static final SearchParametersRepository sInstance = new SearchParametersRepository();
    private final List<SearchParametersListener> listeners = new ArrayList<>();
    private SearchParameters searchParameters;

    public static SearchParametersRepository getInstance() {
        return sInstance;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public void updateSearchParameters(SearchParametersListener caller, SearchParameters parameters) {
        if (parameters == null || parameters.equals(searchParameters)) {
            return;
        }
        searchParameters = parameters;
        for (SearchParametersListener listener : new ArrayList<>(listeners)) {
            if (listener != caller) {
                listener.onSearchParametersChanged(parameters);
            }
        }
    }

    public void addListener(SearchParametersListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SearchParametersListener listener) {
        listeners.remove(listener);
    }
}
