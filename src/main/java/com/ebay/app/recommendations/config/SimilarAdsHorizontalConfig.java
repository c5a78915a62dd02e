/*
 * Configures similar ads as a swipeable, horizontally scrolling strip of cards holding at most six
 * ads. It adds no item decoration and sets equal padding on every side.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.common.utils.DisplayUtils;

public class SimilarAdsHorizontalConfig extends SimilarAdsConfig {

    public SimilarAdsHorizontalConfig(Context context, AdRepository repository) {
        super(context, repository);
    }

    @Override
    public int getMaxAdsToDisplay() {
        return 6;
    }

    @Override
    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_STRIPE_IN_CARD;
    }

    @Override
    public boolean supportsSwipe() {
        return true;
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
    public int[] getPadding() {
        // 8dp is converted to pixels for the screen density, so it gives 16px at a density of 2.0.
        // The same value fills all four slots, so the order the base class reads them in does not
        // matter.
        int padding = DisplayUtils.dpToPx(getContext(), 8);
        return new int[]{padding, padding, padding, padding};
    }
}
