package com.ebay.app.common.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.AdInterface;

/** A row of an ad list, of one display type; it shows whatever item it is bound to. */
public class AdViewHolder extends RecyclerView.ViewHolder {
    private final AdListRecyclerViewAdapter.DisplayType mDisplayType;

    public AdViewHolder(View itemView) {
        this(itemView, AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD);
    }

    public AdViewHolder(View itemView, AdListRecyclerViewAdapter.DisplayType displayType) {
        super(itemView);
        mDisplayType = displayType;
    }

    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return mDisplayType;
    }

    public void bindAd(AdInterface ad) {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onRecycled() {
    }

    /** Lets go of what the row holds for its ad (a sponsored ad's view). */
    public void releaseAd(AdInterface ad) {
    }
}
