package com.ebay.app.recommendations.config;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.callbacks.AdListCallback;

/**
 * Vertical, non-swipeable list of at most three similar ads. There is no getPadding override, so
 * the base config's padding applies.
 */
public class SimilarAdsVerticalListConfig extends SimilarAdsConfig {

    public SimilarAdsVerticalListConfig(Context context, AdListCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMaxAdsToDisplay() {
        return 3;
    }

    @Override
    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.GOLDEN_GATE_HOME_LIST_IN_CARD;
    }

    @Override
    public boolean supportsSwipe() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
