package com.ebay.app.topAds.views;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.ClassifiedAdViewHolder;

/** A top ad shown in the result list, on its own background. */
public class EmbeddedTopAdViewHolder extends ClassifiedAdViewHolder<AdListRecyclerViewAdapter> {
    public EmbeddedTopAdViewHolder(View itemView, View background, AdListRecyclerViewAdapter adapter, BaseRecyclerViewAdapter.ItemClickListener listener) {
        super(itemView, adapter, listener);
    }
}
