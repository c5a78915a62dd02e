package com.ebay.app.search.adapters;

import android.app.Activity;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;

import java.util.ArrayList;

/** The ad selected on the map, shown as a card under it. */
public class MapAdListAdapter extends AdListRecyclerViewAdapter {
    public MapAdListAdapter(Activity activity, ItemClickListener listener, DisplayType displayType, ActivationMode activationMode, int maxResultsCount) {
        super(activity, listener, new ArrayList<>(), displayType, activationMode, maxResultsCount);
    }
}
