/*
 * Hosts a view that shows keyword suggestions for the typed query. A query can arrive before the
 * view exists, so it is remembered and applied once onCreateView has set up the view; after that
 * each change goes straight to the view.
 */
package com.ebay.app.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.repositories.SearchSuggestionsRepository;
import com.ebay.app.search.views.SearchSuggestionsView;

/** Keyword suggestions for what the user types in the search box. */
public class SearchResultsFragment extends BaseFragment {
    private SearchSuggestionsView mSuggestions;
    /**
     * Latest query, kept so a newly created view starts with it.
     */
    private String mPendingQuery;

    public static SearchResultsFragment newInstance() {
        return new SearchResultsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_results_fragment, container, false);
        mSuggestions = view.findViewById(R.id.search_suggestions_view);
        mSuggestions.setSearchSuggestionsRepository(new SearchSuggestionsRepository());
        mSuggestions.setup();
        if (mPendingQuery != null) {
            mSuggestions.setQuery(mPendingQuery);
        }
        return view;
    }

    public void onQueryChanged(String query) {
        mPendingQuery = query;
        // Null until onCreateView has run.
        if (mSuggestions != null) {
            mSuggestions.setQuery(query);
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the setup call in onCreateView.
        mSuggestions.destroy();
        super.onDestroyView();
    }
}
