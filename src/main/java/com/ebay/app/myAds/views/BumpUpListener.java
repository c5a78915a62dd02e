/*
 * Click handler for the bump-up repost. It builds an order for the ad with the given feature,
 * flagged as a repost, announces the purchase start on the event bus and hands the order to the
 * purchase flow of the sheet's activity.
 */
package com.ebay.app.myAds.views;

import android.app.Activity;
import android.view.View;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.events.PurchaseStartedEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

import org.greenrobot.eventbus.EventBus;

/** "Repost with bump-up": orders the bump-up for the ad through the site's purchase flow. */
class BumpUpListener implements View.OnClickListener {
    private final AdPerformanceBottomSheet mSheet;
    private final Ad mAd;
    private final PurchasableFeature mFeature;

    BumpUpListener(AdPerformanceBottomSheet sheet, Ad ad, PurchasableFeature feature) {
        mSheet = sheet;
        mAd = ad;
        mFeature = feature;
    }

    @Override
    public void onClick(View v) {
        PurchasableItemOrder order = new PurchasableItemOrder(mAd.getId(), FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder(mAd.getId(), mFeature);
        order.setRepost(true);
        // Posted before the order is placed, so subscribers see the start before the purchase flow
        // takes over.
        EventBus.getDefault().post(new PurchaseStartedEvent());
        // The sheet's context must be an Activity for this cast.
        AppConfig.getInstance().purchaseFrom((Activity) mSheet.getContext()).placeOrder(order);
    }
}
