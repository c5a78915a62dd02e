/*
 * Performance tip for an ad under review: it supplies a title and description from string
 * resources and no action.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: the ad waits for review; nothing to do but wait. */
public class PendingAdTip extends AdPerformanceTip {
    public PendingAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.pending_ad_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.pending_ad_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // A null action makes AdPerformanceTipsPresenter hide the tip's button, and
        // TipActionClickListener ignores it.
        return null;
    }
}
