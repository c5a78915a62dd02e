/*
 * Opens the renderer's info dialog for one feature row, using the feature, its supported-feature
 * description, the ad and the row's checkable flag.
 */
package com.ebay.app.featurePurchase.views;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.SupportedFeature;

/** The info icon of a feature row opens the feature's info dialog. */
class FeatureInfoClickListener implements View.OnClickListener {
    private final PurchasableFeatureRenderer renderer;
    private final SupportedFeature supportedFeature;
    private final Ad ad;
    private final PurchasableFeature feature;
    private final boolean isCheckable;

    /**
     * All four values are captured when the row is bound, so the dialog shows what the row held at
     * that time, not anything changed after binding.
     */
    FeatureInfoClickListener(PurchasableFeatureRenderer renderer, SupportedFeature supportedFeature, Ad ad,
                             PurchasableFeature feature, boolean isCheckable) {
        this.renderer = renderer;
        this.supportedFeature = supportedFeature;
        this.ad = ad;
        this.feature = feature;
        this.isCheckable = isCheckable;
    }

    @Override
    public void onClick(View v) {
        // isCheckable is passed through so the dialog can tell whether this row's feature can be
        // chosen.
        renderer.showFeatureInfoDialog(supportedFeature, ad, feature, isCheckable);
    }
}
