package com.ebay.app.browse.fragments;

import com.ebay.app.listings.fragments.AdListFragment;

/** The results of a search. */
public class SearchAdListFragment extends AdListFragment {
}
