/*
 * Click handler that reposts an ad free, without a bump-up.
 */
package com.ebay.app.myAds.views;

import android.view.View;

import com.ebay.app.common.adDetails.AdRepostHelper;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

/** "Repost without bump-up": the ad is reposted free. */
class WithoutBumpUpListener implements View.OnClickListener {
    private final AdPerformanceBottomSheet mSheet;
    private final PurchasableFeature mFeature;
    private final Ad mAd;

    WithoutBumpUpListener(AdPerformanceBottomSheet sheet, PurchasableFeature feature, Ad ad) {
        mSheet = sheet;
        mFeature = feature;
        mAd = ad;
    }

    @Override
    public void onClick(View v) {
        // A new AdRepostHelper is made on each click. Unlike BumpUpListener, no order, event or
        // purchase flow is involved.
        new AdRepostHelper(mAd).repost();
    }
}
