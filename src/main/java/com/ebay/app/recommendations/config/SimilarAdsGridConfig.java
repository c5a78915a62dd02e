/*
 * Configures the similar-ads list as a two-column vertical grid that shows at most four ads as
 * image cards and does not support swipe. Its span lookup gives every item one column, so the
 * decoration, layout manager and adapter all work from a uniform grid.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.home.layoutManagers.FourItemMaxGridSpanSizeLookup;
import com.ebay.app.widgets.adapters.decorations.GridItemDecoration;

public class SimilarAdsGridConfig extends SimilarAdsConfig {

    public SimilarAdsGridConfig(Context context, AdRepository repository) {
        super(context, repository);
    }

    @Override
    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_IMAGE_IN_CARD;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new GridItemDecoration(getSpanSizeLookUp());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(getSpanSizeLookUp());
        return layoutManager;
    }

    @Override
    public FourItemMaxGridSpanSizeLookup getSpanSizeLookUp() {
        // Returns a new lookup on every call, so the decoration, the layout manager and the
        // adapter each get their own instance.
        return new SimilarItemsGridSpanSizeLookup(FourItemMaxGridSpanSizeLookup.LargestItemPosition.BOTTOM, mRepository);
    }

    @Override
    public int getMaxAdsToDisplay() {
        return 4;
    }

    @Override
    public boolean supportsSwipe() {
        return false;
    }

    /**
     * Overrides the four-item lookup so that each position spans 1 of the 2 columns; with the
     * limit of 4, the ads fill two rows of two.
     */
    static class SimilarItemsGridSpanSizeLookup extends FourItemMaxGridSpanSizeLookup {
        public SimilarItemsGridSpanSizeLookup(LargestItemPosition position, AdRepository repository) {
            super(position, repository);
        }

        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
