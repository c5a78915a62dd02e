/*
 * Picks one feature to recommend for an active ad and fills the recommended-feature view with it.
 * onAdLoaded uses the features the purchasable repository already holds for the ad. Otherwise it
 * registers as a listener and asks the repository to load them, and onResult or onError for that
 * ad's id unregisters it. recommend walks the list in order and passes the first feature that
 * meets the rules to show. show fills the header, description and image and wires the button to
 * start a purchase of that feature. If no feature qualifies, the view is left as it was.
 */
package com.ebay.app.myAds.views.presenters;

import android.app.Activity;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.featurePurchase.BumpUpFeatureSelector;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.PurchasableFeatureRules;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.repositories.PurchasableRepository;
import com.ebay.app.myAds.views.AdPerformanceRecommendedFeature;
import com.ebay.elnelix.ca.R;

import java.util.List;

/**
 * The feature recommended for an active ad: the first one on offer for it that it can buy, other
 * than the bump-up (which the sheet's repost offers); its button opens the purchase of it.
 */
public class AdPerformanceRecommendedFeaturePresenter implements ProfileObservable<PurchasableItemPackage> {
    private final AdPerformanceRecommendedFeature view;
    private final PurchasableRepository repository = PurchasableRepository.getInstance();
    private final PurchasableFeatureRules rules = new PurchasableFeatureRules();
    /**
     * Set only for an active ad; the listener callbacks compare ids against it.
     */
    private Ad ad;

    public AdPerformanceRecommendedFeaturePresenter(AdPerformanceRecommendedFeature view) {
        this.view = view;
    }

    public void onAdLoaded(Ad ad) {
        // A missing or inactive ad leaves both the field and the view untouched.
        if (ad == null || !ad.isActive()) {
            return;
        }
        this.ad = ad;
        if (repository.hasFeatures(ad.getId())) {
            recommend(repository.getFeatures(ad.getId()));
        } else {
            // The listener is registered before the load starts, so a result that arrives at once
            // is not missed.
            repository.addListener(this);
            repository.loadFeatures(ad);
        }
    }

    private void recommend(List<PurchasableFeature> features) {
        for (PurchasableFeature feature : features) {
            // This skips the bump-up by name, any fee, and features the rules say this ad cannot
            // buy. For example, with bump-up, a fee, then buyable features A and B, only A is
            // shown.
            if (!BumpUpFeatureSelector.BUMP_UP.equals(feature.getName()) && !rules.isFee(feature) && rules.isPurchasable(feature, ad)) {
                show(feature);
                return;
            }
        }
    }

    private void show(final PurchasableFeature feature) {
        SupportedFeature supported = rules.getSupportedFeature(feature);
        view.setHeaderText(R.string.RecommendedFeatureHeader, supported.shortFeatureNameId);
        // -1 marks a missing resource: the description is hidden, and for the image below the view
        // keeps what it had.
        view.setDescriptionVisible(supported.featureLongDescriptionId != -1);
        if (supported.featureLongDescriptionId != -1) {
            view.setDescriptionText(supported.featureLongDescriptionId);
        }
        if (supported.featureGraphicHelpInfo != -1) {
            view.setDescriptiveImage(supported.featureGraphicHelpInfo);
        }
        // Captured now, so a later onAdLoaded for another ad cannot change what this button
        // orders.
        final Ad orderedAd = ad;
        view.setActionButtonOnClickListener(v -> {
            PurchasableItemOrder order = new PurchasableItemOrder(orderedAd.getId(), FeatureConstants.SellingPoint.SELLER_VIP);
            order.addFeatureToOrder(orderedAd.getId(), feature);
            // This starts createPurchaseFlow, not purchaseFrom(...).placeOrder as the tips do. The
            // view's context must be an Activity.
            AppConfig.getInstance().createPurchaseFlow((Activity) view.getContext()).start(order);
        });
        view.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onResult(String id, PurchasableItemPackage result) {
        // Results for other ads are ignored and keep the listener registered.
        if (ad != null && ad.getId().equals(id)) {
            repository.removeListener(this);
            recommend(result.getFeatures());
        }
    }

    @Override
    public void onError(String id, ApiError error) {
        if (ad != null && ad.getId().equals(id)) {
            // An error for this ad shows nothing; only the listener is removed.
            repository.removeListener(this);
        }
    }

    @Override
    public void onLoading(String id) {
    }
}
