package com.ebay.app.sponsored.holders;

import android.widget.FrameLayout;

import com.ebay.app.common.adapters.viewholders.AdViewHolder;

/** The frame a sponsored ad's view is put into. */
public class SponsoredAdViewHolder extends AdViewHolder {
    public SponsoredAdViewHolder(FrameLayout itemView) {
        super(itemView, com.ebay.app.common.adapters.AdListRecyclerViewAdapter.DisplayType.SPONSORED_AD);
    }
}
