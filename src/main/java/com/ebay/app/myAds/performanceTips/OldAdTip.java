/*
 * Performance tip suggesting a lower price for an older ad: supplies its string resources and an
 * action that opens the ad for editing.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import com.ebay.app.postAd.activities.PostAdIntentFactory;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: a fixed-price ad over a month old; lower its price. */
public class OldAdTip extends AdPerformanceTip {
    public OldAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.old_ad_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.old_ad_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // The price is changed in the same editor as the other tips; the action only opens it for
        // this ad's id.
        return () -> context.startActivity(PostAdIntentFactory.createEditIntent(ad.getId()));
    }
}
