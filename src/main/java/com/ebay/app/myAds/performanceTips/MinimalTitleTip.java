/*
 * Performance tip for an ad whose title says little: supplies its string resources and an action
 * that opens the ad for editing.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import com.ebay.app.postAd.activities.PostAdIntentFactory;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: the title has few words; make it tell more. */
public class MinimalTitleTip extends AdPerformanceTip {
    public MinimalTitleTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.minimal_title_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.minimal_title_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // Runs nothing when built; each time it runs, it starts the editor for this ad's id from
        // the given context.
        return () -> context.startActivity(PostAdIntentFactory.createEditIntent(ad.getId()));
    }
}
