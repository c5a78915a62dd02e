package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

/** Hears the features to buy for an ad each time its feature list changes. */
public interface OnAdOrderChangedListener {
    void onAdOrderChanged(String adId, List<PurchasableFeature> features);
}
