/*
 * Row holder for sponsored ads in the ad list, made with the SPONSORED_AD display type; binding
 * puts a LibertyAdPlaceholder's view into the row's frame.
 */
package com.ebay.app.sponsored.holders;

import android.widget.FrameLayout;

import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.sponsoredAd.models.LibertyAdPlaceholder;

/** The frame a sponsored ad's view is put into. */
public class SponsoredAdViewHolder extends AdViewHolder {
    public SponsoredAdViewHolder(FrameLayout itemView) {
        super(itemView, com.ebay.app.common.adapters.AdListRecyclerViewAdapter.DisplayType.SPONSORED_AD);
    }

    @Override
    public void bindAd(AdInterface ad) {
        // Any other item is ignored, and the frame keeps whatever it already held.
        if (ad instanceof LibertyAdPlaceholder) {
            ((LibertyAdPlaceholder) ad).showIn((FrameLayout) itemView);
        }
    }
}
