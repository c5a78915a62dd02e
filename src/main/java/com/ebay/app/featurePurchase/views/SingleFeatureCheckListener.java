/*
 * Keeps a single-feature row's chosen feature in step with its checkbox and notifies listeners
 * only when the feature is checked.
 */
package com.ebay.app.featurePurchase.views;

import android.widget.CompoundButton;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/** The checkbox of a row with a single feature: checking it chooses the feature, unchecking drops it. */
class SingleFeatureCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PurchasableFeatureView featureView;
    private final PurchasableFeature feature;

    SingleFeatureCheckListener(PurchasableFeatureView featureView, PurchasableFeature feature) {
        this.featureView = featureView;
        this.feature = feature;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking stores this feature as the row's choice before listeners are told, so they read
        // the new choice.
        if (isChecked) {
            featureView.checkedFeature = feature;
            featureView.notifyFeatureChecked(feature);
        } else {
            // Unchecking clears the choice and the group's checked features without calling
            // notifyFeatureChecked.
            featureView.checkedFeature = null;
            featureView.uncheckGroupFeatures();
        }
    }
}
