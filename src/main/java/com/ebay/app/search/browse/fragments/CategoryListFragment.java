package com.ebay.app.search.browse.fragments;

import com.ebay.app.listings.fragments.AdListFragment;

/** The newest ads of the category on its landing screen. */
public class CategoryListFragment extends AdListFragment {
}
