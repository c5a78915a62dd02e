/*
 * Runs the feature purchase flow for activating a payable ad and reports each outcome to
 * analytics. Success, failure and a back-press cancel each send one named event carrying the ad's
 * dimensions, then hand over to the parent behaviour.
 */
package com.ebay.app.featurePurchase.activities;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.repositories.MyAdsRepository;

public class ActivatePayableAdActivity extends FeaturePurchaseActivity {

    @Override
    public void onOrderActivationFailed(final PurchasableItemOrder purchasableItemOrder) {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        // The ad is looked up in MyAdsRepository by the order's single ad id, so the event carries
        // that stored ad's dimensions.
        analyticsTracker.setAd(MyAdsRepository.getInstance().getAd(purchasableItemOrder.getSingleOrderAdId()));
        analyticsTracker.applyAdDimensions();
        analyticsTracker.sendEvent("ActivateAdFail");
        super.onOrderActivationFailed(purchasableItemOrder);
    }

    @Override
    public void onBackPressed() {
        // On cancel there is no order at hand, so the ad comes from the launch arguments under
        // "ad".
        Ad ad = (Ad) this.getArguments().getParcelable("ad");
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setAd(ad);
        analyticsTracker.applyAdDimensions();
        analyticsTracker.sendEvent("ActivateAdCancel");
        super.onBackPressed();
    }

    @Override
    public void onOrderActivationSucceeded(final PurchasableItemOrder purchasableItemOrder, final PaymentMethod selectedPaymentMethod,
            String formattedOrderTotal) {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setAd(MyAdsRepository.getInstance().getAd(purchasableItemOrder.getSingleOrderAdId()));
        analyticsTracker.applyAdDimensions();
        analyticsTracker.sendEvent("ActivateAdSuccess");
        super.onOrderActivationSucceeded(purchasableItemOrder, selectedPaymentMethod, formattedOrderTotal);
    }
}
