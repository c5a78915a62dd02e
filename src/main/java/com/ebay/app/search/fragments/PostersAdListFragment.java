package com.ebay.app.search.fragments;

import com.ebay.app.browse.fragments.SearchAdListFragment;

/** The poster's ads: a search for the ads of the user its search parameters name. */
public class PostersAdListFragment extends SearchAdListFragment {

    public static PostersAdListFragment newInstance() {
        return new PostersAdListFragment();
    }
}
