package com.ebay.app.features.savedSearch.fragments;

import com.ebay.app.listings.fragments.AdListFragment;

/** The results of one saved search (its search in the "search-parameters" argument). */
public class SavedSearchListFragment extends AdListFragment {
}
