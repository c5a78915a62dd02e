/*
 * Performance tip for an ad with few photos: supplies its string resources and an action that
 * opens the ad in the editor.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import com.ebay.app.postAd.activities.PostAdIntentFactory;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: the ad has few or no photos; add some. */
public class MinimalPhotosTip extends AdPerformanceTip {
    public MinimalPhotosTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.minimal_photos_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.minimal_photos_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // Each run starts the editor for this ad's id from the given context, so the context has
        // to be able to start activities.
        return () -> context.startActivity(PostAdIntentFactory.createEditIntent(ad.getId()));
    }
}
