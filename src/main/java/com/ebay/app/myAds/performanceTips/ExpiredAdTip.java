/*
 * Performance tip for an expired ad: supplies its title and description strings and an action that
 * reposts the ad.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import com.ebay.app.common.adDetails.AdRepostHelper;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: the ad has expired; repost it. */
public class ExpiredAdTip extends AdPerformanceTip {
    public ExpiredAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.expired_ad_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.expired_ad_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // Building the action reposts nothing; the ad held by the base tip is reposted only when
        // the Runnable runs.
        return () -> new AdRepostHelper(ad).repost();
    }
}
