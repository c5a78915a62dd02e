package com.ebay.app.featurePurchase;

/**
 * Names shared by the feature purchase flow.
 */
public class FeatureConstants {

    /** The API name of the listing fee, the feature an order holds when nothing else is bought. */
    public static final String defaultFeatureSetting = "AD_LISTING_FEE";

    /** Where in the app a feature order starts. */
    public enum SellingPoint {
        UNKNOWN,
        MY_ADS,
        SELLER_VIP
    }

    /** The ways an ad's bought features are shown. */
    public enum FeatureDisplay {
        FEATURE_BULLET_POINTS
    }
}
