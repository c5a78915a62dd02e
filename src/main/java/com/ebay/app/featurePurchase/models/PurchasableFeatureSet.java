package com.ebay.app.featurePurchase.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The features of one name that an ad can buy (e.g. a bump-up for 7 or 14 days): one row of the feature list. */
public class PurchasableFeatureSet {
    private final List<PurchasableFeature> mFeatures = new ArrayList<>();

    public PurchasableFeatureSet(PurchasableFeature feature) {
        mFeatures.add(feature);
    }

    public int size() {
        return mFeatures.size();
    }

    public PurchasableFeature get(int index) {
        return mFeatures.get(index);
    }

    public List<PurchasableFeature> list() {
        return mFeatures;
    }

    public boolean contains(PurchasableFeature feature) {
        return mFeatures.contains(feature);
    }

    public void add(PurchasableFeature feature) {
        mFeatures.add(feature);
    }

    /** Cheapest first. */
    public void sort() {
        Collections.sort(mFeatures, Comparator.comparing(f -> f.getAmount() != null ? f.getAmount() : BigDecimal.ZERO));
    }

    /** The first feature of the set that is marked checked, or null. */
    public PurchasableFeature getCheckedFeature() {
        for (PurchasableFeature feature : mFeatures) {
            if (feature.isChecked()) {
                return feature;
            }
        }
        return null;
    }
}
