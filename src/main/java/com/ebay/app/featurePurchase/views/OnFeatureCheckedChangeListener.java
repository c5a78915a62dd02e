/*
 * Receives a feature and its new checked state each time a row's selection changes.
 */
package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

public interface OnFeatureCheckedChangeListener {
    void onFeatureCheckedChanged(PurchasableFeature feature, boolean isChecked);
}
