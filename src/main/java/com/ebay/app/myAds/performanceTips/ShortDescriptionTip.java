/*
 * Performance tip for an ad with a short description. Its action opens the post-ad screen in edit
 * mode for that ad.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import com.ebay.app.postAd.activities.PostAdIntentFactory;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: the description is short; say more about the item. */
public class ShortDescriptionTip extends AdPerformanceTip {
    public ShortDescriptionTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.short_description_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.short_description_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // The edit intent from PostAdIntentFactory is built from the ad's id alone and started
        // from the tip's context.
        return () -> context.startActivity(PostAdIntentFactory.createEditIntent(ad.getId()));
    }
}
