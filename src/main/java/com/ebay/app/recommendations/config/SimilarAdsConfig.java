/*
 * Base RecyclerView setup for the similar-ads list. Subclasses supply the display type, the ad
 * limit and swipe support. This class lazily builds one item animator and one adapter and caches
 * both, giving the adapter the context, repository, display type, limit and span lookup.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.PausableAdapter;
import com.ebay.app.common.adapters.animators.AdItemAnimator;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.home.config.RecyclerViewConfig;
import com.ebay.app.recommendations.adapters.SimilarAdsRecyclerViewAdapter;

public abstract class SimilarAdsConfig extends RecyclerViewConfig {
    private RecyclerView.ItemAnimator mItemAnimator;
    private PausableAdapter mAdapter;

    protected AdRepository mRepository;

    SimilarAdsConfig(Context context, AdRepository repository) {
        super(context);
        mRepository = repository;
    }

    @Override
    public RecyclerView.ItemAnimator getItemAnimator() {
        if (mItemAnimator == null) {
            mItemAnimator = new AdItemAnimator();
        }
        return mItemAnimator;
    }

    protected abstract AdListRecyclerViewAdapter.DisplayType getDisplayType();

    @Override
    public PausableAdapter getAdapter(BaseRecyclerViewAdapter.ItemClickListener l) {
        // Built once on the first request. Later calls return the same adapter even if a different
        // click listener is passed, so the first listener stays bound.
        if (mAdapter == null) {
            mAdapter = new SimilarAdsRecyclerViewAdapter(getContext(), l, mRepository, getDisplayType(), getMaxAdsToDisplay(), getSpanSizeLookUp());
        }
        return mAdapter;
    }

    public abstract int getMaxAdsToDisplay();
    public abstract boolean supportsSwipe();
}
