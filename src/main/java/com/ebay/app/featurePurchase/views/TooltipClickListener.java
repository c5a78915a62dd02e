/*
 * Receives the supported feature whose tooltip was tapped.
 */
package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.SupportedFeature;

public interface TooltipClickListener {
    void onTooltipFeatureClicked(SupportedFeature feature);
}
