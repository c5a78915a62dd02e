package com.ebay.app.featurePurchase.models;

/**
 * A paid feature the app offers, by the name the API gives it.
 */
public class SupportedFeature {
    public String apiName;

    /** Whether the feature counts as active even when the API says not to display it. */
    public boolean ignoreDisplay;

    public SupportedFeature(String apiName, boolean ignoreDisplay) {
        this.apiName = apiName;
        this.ignoreDisplay = ignoreDisplay;
    }
}
