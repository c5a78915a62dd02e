package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/** A feature chosen for an ad outside its feature list (e.g. from the feature's info dialog). */
public class AdFeatureEvent {
    private final String mAdId;
    private final PurchasableFeature mFeature;

    public AdFeatureEvent(String adId, PurchasableFeature feature) {
        mAdId = adId;
        mFeature = feature;
    }

    public String getAdId() {
        return mAdId;
    }

    public PurchasableFeature getFeature() {
        return mFeature;
    }
}
