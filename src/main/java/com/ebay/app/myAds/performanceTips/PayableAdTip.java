/*
 * Performance tip for an ad that is waiting for its fee. Its text comes from two string resources,
 * and its action opens the purchase flow for the ad.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.app.Activity;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: the ad shows once its listing fee is paid; pay it. */
public class PayableAdTip extends AdPerformanceTip {
    public PayableAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.payable_ad_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.payable_ad_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // The context must be an Activity for this cast. The order names only the ad's id and the
        // SELLER_VIP selling point; no feature is added to it.
        return () -> AppConfig.getInstance().purchaseFrom((Activity) context).placeOrder(new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.SELLER_VIP));
    }
}
