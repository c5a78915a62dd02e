package com.ebay.app.browse.fragments;

import com.ebay.app.browse.repositories.SearchRepository;
import com.ebay.app.browse.repositories.SearchRepositoryBuilder;
import com.ebay.app.listings.fragments.AdListFragment;

/** The results of a search. */
public class SearchAdListFragment extends AdListFragment {
    /** The search's ads, shared with the ad details screens it opens. */
    @Override
    protected SearchRepository getRepository() {
        return new SearchRepositoryBuilder().withSearchParameters(getSearchParameters());
    }
}
