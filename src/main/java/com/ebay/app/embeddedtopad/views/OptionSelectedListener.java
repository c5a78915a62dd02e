package com.ebay.app.embeddedtopad.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.options.FeatureOptionsView;

/** An option picked in the top-ad row: its listener hears the feature, and the options close. */
class OptionSelectedListener implements FeatureOptionsView.OnOptionSelectedListener {
    private final EmbeddedTopAdFeatureView featureView;

    OptionSelectedListener(EmbeddedTopAdFeatureView featureView) {
        this.featureView = featureView;
    }

    @Override
    public void onOptionSelected(PurchasableFeature feature) {
        if (featureView.embeddedFeatureClickListener != null) {
            featureView.embeddedFeatureClickListener.onFeatureClicked(feature);
        }
        featureView.collapseOptions();
    }
}
