/*
 * Supplies the layout for a horizontal ad stripe: a horizontal LinearLayoutManager, no decoration,
 * an AdItemAnimator, and 8dp padding on the left, right and bottom. getAdapter and createAdapter
 * share one StripeAdapter that is built lazily, so every call returns the same adapter. destroy
 * pauses that adapter if one was ever made.
 */
package com.ebay.app.home.config;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.PausableAdapter;
import com.ebay.app.common.adapters.animators.AdItemAnimator;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.home.adapters.StripeAdapter;

/** A horizontal stripe of at most maxItems of a repository's ads. */
public class StripeRecyclerViewConfig extends RecyclerViewConfig {
    private final AdRepository mRepository;
    private final int mMaxItems;
    /**
     * Stays null until the first getAdapter or createAdapter call; destroy checks for null so it
     * skips pausing when there is no adapter.
     */
    private StripeAdapter mAdapter;

    public StripeRecyclerViewConfig(Context context, AdRepository repository, int maxItems) {
        super(context);
        mRepository = repository;
        mMaxItems = maxItems;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public RecyclerView.ItemAnimator getItemAnimator() {
        return new AdItemAnimator();
    }

    @Override
    public int[] getPadding() {
        // The top padding stays 0, and the other three sides get the same 8dp converted to pixels
        // for this context.
        int padding = DisplayUtils.dpToPx(getContext(), 8);
        return new int[]{padding, 0, padding, padding};
    }

    @Override
    public PausableAdapter getAdapter(BaseRecyclerViewAdapter.ItemClickListener listener) {
        return createAdapter(listener);
    }

    /** The stripe's adapter, made on the first call; later calls return it. */
    public StripeAdapter createAdapter(BaseRecyclerViewAdapter.ItemClickListener listener) {
        // The listener is used only on the first call; later calls with a different listener still
        // get the adapter built with the first one.
        if (mAdapter == null) {
            mAdapter = new StripeAdapter(getContext(), listener, mRepository, mMaxItems);
        }
        return mAdapter;
    }

    /** The stripe is gone: its adapter stops hearing the repository. */
    public void destroy() {
        if (mAdapter != null) {
            mAdapter.pause();
        }
    }
}
