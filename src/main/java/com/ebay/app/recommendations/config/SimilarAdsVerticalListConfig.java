/*
 * Configures similar ads as a vertical list of at most three cards that does not support swiping
 * and has no item decoration. Padding is left to the base class, because getPadding is not
 * overridden here.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.events.repositories.AdRepository;

public class SimilarAdsVerticalListConfig extends SimilarAdsConfig {

    public SimilarAdsVerticalListConfig(Context context, AdRepository repository) {
        super(context, repository);
    }

    @Override
    public int getMaxAdsToDisplay() {
        return 3;
    }

    @Override
    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_LIST_IN_CARD;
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
        // Returns no decoration, so the cards get no extra spacing or dividers from this config.
        return null;
    }
}
