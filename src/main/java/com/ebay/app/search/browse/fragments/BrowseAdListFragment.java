package com.ebay.app.search.browse.fragments;

import com.ebay.app.browse.fragments.SearchAdListFragment;

/** The results of browsing a category. */
public class BrowseAdListFragment extends SearchAdListFragment {
}
