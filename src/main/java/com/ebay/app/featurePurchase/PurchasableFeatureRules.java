package com.ebay.app.featurePurchase;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.models.SupportedFeatureFactory;

import java.math.BigDecimal;
import java.util.List;

/** Rules about paid features: which one is the listing fee, which an ad has or may buy, and how one is shown. */
public class PurchasableFeatureRules {
    public boolean isFee(PurchasableFeature feature) {
        return feature != null && feature.getName() != null && feature.getName().equals(AppConfig.getInstance().getListingFeeName());
    }

    /** The feature as offered to the user: the same feature, unchecked for a new choice. */
    public PurchasableFeature getDisplayFeature(PurchasableFeature feature) {
        return feature;
    }

    /** The app's texts and graphic of the feature: the configured one of its name, else the factory's. */
    public SupportedFeature getSupportedFeature(PurchasableFeature feature) {
        for (SupportedFeature supported : AppConfig.getInstance().getSupportedFeatures()) {
            if (supported.apiName.equalsIgnoreCase(feature.getName())) {
                return supported;
            }
        }
        return new SupportedFeatureFactory().createFeature(feature.getName(), false,
                feature.getDuration() != null ? String.valueOf(feature.getDuration()) : null, feature.getDurationUnit());
    }

    /** A feature that comes free with the ad's package (no price of its own). */
    public boolean isIncluded(PurchasableFeature feature) {
        return !isFee(feature) && feature.getAmount() != null && feature.getAmount().compareTo(BigDecimal.ZERO) == 0;
    }

    public boolean isAlreadyPurchased(PurchasableFeature feature, Ad ad) {
        return ad != null && ad.getPurchasedFeatures().contains(feature.getName());
    }

    public boolean isActiveOnAd(PurchasableFeature feature, Ad ad) {
        return ad != null && ad.isFeatureActive(feature.getName());
    }

    /** Whether the ad can buy the feature now. */
    public boolean isPurchasable(PurchasableFeature feature, Ad ad) {
        return feature.isAvailable() && !isActiveOnAd(feature, ad) && !isIncluded(feature);
    }

    /** The listing fee is chosen from the start when it is on offer. */
    public boolean isSelected(PurchasableFeature feature, List<PurchasableFeature> availableFeatures) {
        return isFee(feature) && availableFeatures != null && availableFeatures.contains(feature);
    }

    /** The listing fee is offered to a new ad only. */
    public boolean isAllowed(PurchasableFeatureSet featureSet, boolean adIsNew) {
        return adIsNew || !isFee(featureSet.get(0));
    }
}
