package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

/** Keeps, per ad, the features whose tooltip the user has seen. */
public interface FeatureTooltipStateProvider {
    List<PurchasableFeature> getTooltipFeatures(String adId);

    void saveTooltipFeatures(String adId, List<PurchasableFeature> features);
}
