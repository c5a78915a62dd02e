/*
 * Toggles the selection of a feature row when the row is tapped.
 */
package com.ebay.app.featurePurchase.views;

import android.view.View;

/** A tap on a feature row toggles its selection. */
class FeatureClickListener implements View.OnClickListener {
    private final PurchasableFeatureRenderer renderer;
    private final PurchasableFeatureView featureView;

    FeatureClickListener(PurchasableFeatureRenderer renderer, PurchasableFeatureView featureView) {
        this.renderer = renderer;
        this.featureView = featureView;
    }

    @Override
    public void onClick(View v) {
        // Only the row's own selection changes; the renderer passed in is not used here.
        featureView.toggleSelection();
    }
}
