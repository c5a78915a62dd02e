/*
 * Fills one SupportedFeature through chained setters and hands it out from build(). The feature
 * starts with a null API name and ignoreDisplay false, and every id left unset stays at -1.
 */
package com.ebay.app.featurePurchase.models;

/**
 * Builds a {@link SupportedFeature} step by step.
 */
public class SupportedFeatureBuilder {
    /**
     * Nothing here sets ignoreDisplay, toolTipLayout or longDescription, so built features keep
     * their defaults: false, -1 and null.
     */
    private final SupportedFeature mFeature = new SupportedFeature(null, false);

    public SupportedFeatureBuilder setApiName(String apiName) {
        mFeature.apiName = apiName;
        return this;
    }

    public SupportedFeatureBuilder setShortFeatureNameId(int shortFeatureNameId) {
        mFeature.shortFeatureNameId = shortFeatureNameId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDescriptionId(int featureDescriptionId) {
        mFeature.featureDescriptionId = featureDescriptionId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureLongDescriptionId(int featureLongDescriptionId) {
        mFeature.featureLongDescriptionId = featureLongDescriptionId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureGraphicHelpInfo(int featureGraphicHelpInfo) {
        mFeature.featureGraphicHelpInfo = featureGraphicHelpInfo;
        return this;
    }

    public SupportedFeatureBuilder setFeatureType(SupportedFeature.FeatureType featureType) {
        mFeature.featureType = featureType;
        return this;
    }

    public SupportedFeatureBuilder setAlwaysEnabled(boolean alwaysEnabled) {
        mFeature.alwaysEnabled = alwaysEnabled;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDuration(String featureDuration) {
        mFeature.featureDuration = featureDuration;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDurationUnit(String featureDurationUnit) {
        mFeature.featureDurationUnit = featureDurationUnit;
        return this;
    }

    /**
     * Returns the builder's own instance rather than a copy, so setters called after build() still
     * change the feature already returned, and a second build() returns that same object.
     */
    public SupportedFeature build() {
        return mFeature;
    }
}
