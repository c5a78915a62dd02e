/*
 * Performance tip for a paused ad. Two string resource ids give its text, and its action hands the
 * ad to the user's-ads repository to toggle its activation.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: the ad is paused; resume it. */
public class PausedAdTip extends AdPerformanceTip {
    public PausedAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.paused_ad_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.paused_ad_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // toggleActivation flips the status locally first, then sends it to the server.
        return () -> MyAdsRepository.getInstance().toggleActivation(ad);
    }
}
