package com.ebay.app.sellerCarousel.views;

import android.app.Activity;
import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.search.models.SearchParameters;

/** The row holding a seller's other ads, for the search it sits in. */
public class SellerCarouselViewHolder extends AdViewHolder {
    public SellerCarouselViewHolder(View itemView, SearchParameters searchParameters, Activity activity, AdListRecyclerViewAdapter.DisplayType displayType) {
        super(itemView, displayType);
    }
}
