/*
 * Performance tip that suggests sharing the ad. Its action opens the system chooser for plain text
 * that carries the ad's title.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: share the ad with friends. */
public class ShareAdTip extends AdPerformanceTip {
    public ShareAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.share_ad_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.share_ad_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // A null ad shares an empty text. The chooser gets no title, and FLAG_ACTIVITY_NEW_TASK is
        // added so the chooser can start even from a non-Activity context.
        return () -> context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, ad != null ? ad.getTitle() : ""), null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
