package com.ebay.app.featurePurchase.models;

/**
 * A paid feature the app offers, by the name the API gives it, with the texts and graphic that present it.
 * Ids not set stay -1.
 */
public class SupportedFeature {
    public String apiName;

    /** Whether the feature counts as active even when the API says not to display it. */
    public boolean ignoreDisplay;

    /** Whether the feature can be chosen whatever the ad's state. */
    public boolean alwaysEnabled;

    public FeatureType featureType = FeatureType.STANDARD;
    public int shortFeatureNameId = -1;
    public int featureDescriptionId = -1;
    public int featureLongDescriptionId = -1;
    public int featureGraphicHelpInfo = -1;
    public int toolTipLayout = -1;
    public String featureDuration;
    public String featureDurationUnit;
    /** A long description sent as text rather than named by a string resource; null if none. */
    private String longDescription;

    public String getLongDescription() {
        return longDescription;
    }

    public SupportedFeature(String apiName, boolean ignoreDisplay) {
        this.apiName = apiName;
        this.ignoreDisplay = ignoreDisplay;
    }

    /**
     * How a feature is offered: on its own (STANDARD), only in some contexts such as a price drop (CONTEXTUAL), or
     * both bought on its own and added to another (HYBRID).
     */
    public enum FeatureType {
        STANDARD,
        CONTEXTUAL,
        HYBRID
    }
}
