/*
 * Supplies feature rows to the renderer. obtainView builds a new row with the pool's context on
 * each call, and no row is kept or reused.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;

/** Gives the renderer its feature rows. */
public class PurchasableFeatureViewPool {
    private final Context context;

    public PurchasableFeatureViewPool(Context context) {
        this.context = context;
    }

    public PurchasableFeatureView obtainView() {
        return new PurchasableFeatureView(context);
    }
}
