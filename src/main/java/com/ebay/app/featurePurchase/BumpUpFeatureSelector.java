package com.ebay.app.featurePurchase;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

/** Whether to offer a bump-up for an ad, and which of its features it is. */
public class BumpUpFeatureSelector {
    public static final String BUMP_UP = "AD_BUMP_UP";

    public boolean shouldShowBumpUp(Ad ad) {
        return ad != null && ad.isActive();
    }

    public PurchasableFeature selectBumpUpFeature(List<PurchasableFeature> features) {
        if (features != null) {
            for (PurchasableFeature feature : features) {
                if (BUMP_UP.equals(feature.getName())) {
                    return feature;
                }
            }
        }
        return null;
    }
}
