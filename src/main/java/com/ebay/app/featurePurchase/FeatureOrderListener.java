package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;
import java.util.Map;

/** Hears the paid features the user picks for ads (ad id to features). */
public interface FeatureOrderListener {
    void onFeatureSelectionChanged(Map<String, List<PurchasableFeature>> selectedFeatures);
}
