package com.ebay.app.featurePurchase;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

/** Rules about paid features: which one is the listing fee, and how one is shown. */
public class PurchasableFeatureRules {
    public boolean isFee(PurchasableFeature feature) {
        return feature != null && feature.getName() != null && feature.getName().equals(AppConfig.getInstance().getListingFeeName());
    }

    /** The feature as offered to the user: the same feature, unchecked for a new choice. */
    public PurchasableFeature getDisplayFeature(PurchasableFeature feature) {
        return feature;
    }
}
