package com.ebay.app.featurePurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.featurePurchase.activities.ActivatePayableAdActivity;
import com.ebay.app.featurePurchase.activities.BumpUpActivity;
import com.ebay.app.featurePurchase.activities.PostFlowFeaturePurchaseActivity;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity;
import com.ebay.app.featurePurchase.fragments.PromoteReviewOrderFragment;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.repositories.PurchasableRepository;

import java.util.List;

/**
 * Pays for an order of ad features: opens the purchase screen for it (the order's review, card
 * and billing address, then the order placed and paid).
 */
public class FeaturePurchaseFlow {
    private final Activity mActivity;

    public FeaturePurchaseFlow(Activity activity) {
        mActivity = activity;
    }

    /** A repost with a bump-up opens the bump-up purchase; any other order the feature purchase. */
    public void start(PurchasableItemOrder order) {
        open(order.isRepost() ? BumpUpActivity.class : FeaturePurchaseActivity.class, order);
    }

    /** Places an order from an ad's screen: a repost with its bump-up, or the order that activates a payable ad. */
    public void placeOrder(PurchasableItemOrder order) {
        if (order.isRepost()) {
            open(BumpUpActivity.class, order);
            return;
        }
        addListingFee(order);
        open(ActivatePayableAdActivity.class, order);
    }

    /**
     * The post flow's payment step: a payable ad just posted goes on to PostFlowFeaturePurchaseActivity with the
     * order of its listing fee, once its features on offer are known; then the post flow ends.
     */
    public void payListingFee(Ad ad, Runnable then) {
        PurchasableRepository repository = PurchasableRepository.getInstance();
        repository.addListener(new ProfileObservable<PurchasableItemPackage>() {
            @Override
            public void onResult(String id, PurchasableItemPackage result) {
                if (ad.getId().equals(id)) {
                    repository.removeListener(this);
                    PurchasableItemOrder order = new PurchasableItemOrder(id, FeatureConstants.SellingPoint.POST_AD);
                    addListingFee(order);
                    open(PostFlowFeaturePurchaseActivity.class, order);
                    then.run();
                }
            }

            @Override
            public void onError(String id, ApiError error) {
                if (ad.getId().equals(id)) {
                    repository.removeListener(this);
                    then.run();
                }
            }

            @Override
            public void onLoading(String id) {
            }
        });
        repository.loadFeatures(ad);
    }

    /** An ad is activated by paying its listing fee, as its features on offer name it. */
    private void addListingFee(PurchasableItemOrder order) {
        String adId = order.getAdId();
        List<PurchasableFeature> features = PurchasableRepository.getInstance().getFeatures(adId);
        if (features != null && order.getOrderedFeaturesForAd(adId).isEmpty()) {
            PurchasableFeatureRules rules = new PurchasableFeatureRules();
            for (PurchasableFeature feature : features) {
                if (rules.isFee(feature)) {
                    order.addFeatureToOrder(adId, feature);
                }
            }
        }
    }

    /** An order submitted from a modal (the repost with bump-up). */
    public void submitOrder(PurchasableItemOrder order) {
        start(order);
    }

    private void open(Class<? extends Activity> screen, PurchasableItemOrder order) {
        Bundle args = new Bundle();
        args.putParcelable("feature_order", order);
        mActivity.startActivity(new Intent(mActivity, screen).putExtra("args", args));
    }

    public BaseFragment createInitialFragment(Bundle args) {
        return PromoteReviewOrderFragment.newInstance(args);
    }
}
