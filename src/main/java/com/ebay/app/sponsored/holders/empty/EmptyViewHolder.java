package com.ebay.app.sponsored.holders.empty;

import android.view.View;

import com.ebay.app.common.adapters.viewholders.AdViewHolder;

/** A row that shows nothing (a sponsored ad that did not load). */
public class EmptyViewHolder extends AdViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
