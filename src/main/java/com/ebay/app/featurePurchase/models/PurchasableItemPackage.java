/*
 * Wraps the feature list on offer for one ad, replacing a null list with an empty one so that
 * getFeatures never returns null.
 */
package com.ebay.app.featurePurchase.models;

import java.util.ArrayList;
import java.util.List;

/** The features on offer for one ad. */
public class PurchasableItemPackage {
    private final List<PurchasableFeature> mFeatures;

    public PurchasableItemPackage(List<PurchasableFeature> features) {
        mFeatures = features != null ? features : new ArrayList<>();
    }

    public List<PurchasableFeature> getFeatures() {
        return mFeatures;
    }
}
