/*
 * Shows the tooltip layout of a tapped feature through the renderer's fragment, at the position
 * the list view computes for that feature.
 */
package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.SupportedFeature;

/** Shows the tooltip of a feature that has one, next to its row. */
class FeatureTooltipClickListener implements TooltipClickListener {
    private final PurchasableFeatureRenderer renderer;
    private final PurchasableFeatureListView listView;

    FeatureTooltipClickListener(PurchasableFeatureRenderer renderer, PurchasableFeatureListView listView) {
        this.renderer = renderer;
        this.listView = listView;
    }

    @Override
    public void onTooltipFeatureClicked(SupportedFeature feature) {
        // A null feature or a toolTipLayout left at its default of -1 means there is no tooltip,
        // so nothing is shown.
        if (feature != null && feature.toolTipLayout != -1) {
            PurchasableFeatureRenderer.showFeatureTooltip(feature.toolTipLayout, renderer.fragment, listView.computeTooltipPosition(feature));
        }
    }
}
