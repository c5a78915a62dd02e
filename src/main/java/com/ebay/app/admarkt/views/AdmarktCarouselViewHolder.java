/*
 * Holds the AdMarkt carousel row; it adds nothing of its own and passes the item view and display
 * type to AdViewHolder.
 */
package com.ebay.app.admarkt.views;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;

/** The row holding the AdMarkt ads carousel. */
public class AdmarktCarouselViewHolder extends AdViewHolder {
    public AdmarktCarouselViewHolder(View itemView, AdListRecyclerViewAdapter.DisplayType displayType) {
        super(itemView, displayType);
    }
}
