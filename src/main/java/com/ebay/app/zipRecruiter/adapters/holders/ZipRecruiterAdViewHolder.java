/*
 * Adds nothing to ClassifiedAdViewHolder: the view, adapter and click listener pass straight to
 * it, so these job ad rows behave as classified ad rows do.
 */
package com.ebay.app.zipRecruiter.adapters.holders;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.ClassifiedAdViewHolder;

/** A job ad from ZipRecruiter in the result list. */
public class ZipRecruiterAdViewHolder extends ClassifiedAdViewHolder<AdListRecyclerViewAdapter> {
    public ZipRecruiterAdViewHolder(View itemView, AdListRecyclerViewAdapter adapter, BaseRecyclerViewAdapter.ItemClickListener listener) {
        super(itemView, adapter, listener);
    }
}
