package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.options.FeatureOptionsView;

/** An option picked in a row's options: it becomes the row's feature, with its name and price, and the options close. */
class OptionSelectedListener implements FeatureOptionsView.OnOptionSelectedListener {
    private final PurchasableFeatureView featureView;

    OptionSelectedListener(PurchasableFeatureView featureView) {
        this.featureView = featureView;
    }

    @Override
    public void onOptionSelected(PurchasableFeature feature) {
        featureView.uncheckGroupFeatures();
        featureView.checkedFeature = feature;
        featureView.setChecked(true);
        featureView.refreshName(feature);
        featureView.updatePriceFor(feature);
        featureView.notifyFeatureChecked(feature);
        featureView.expandOptions();
    }
}
