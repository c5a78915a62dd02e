package com.ebay.app.embeddedtopad.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/** Hears the top-ad option the user picks in an {@link EmbeddedTopAdFeatureView}. */
public interface EmbeddedFeatureClickListener {
    void onFeatureClicked(PurchasableFeature feature);
}
