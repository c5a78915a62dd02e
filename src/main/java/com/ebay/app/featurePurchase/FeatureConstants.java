/*
 * Holds feature-purchase constants: a default feature setting, read once from AppConfig when the
 * class loads, and enums naming where a purchase started and how a feature is displayed.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.common.config.AppConfig;

public class FeatureConstants {
    public final static String defaultFeatureSetting = AppConfig.getInstance().getDefaultFeatureSetting();

    public enum SellingPoint {
        POST_AD,
        EDIT_AD,
        MY_ADS,
        BANNER,
        UNKNOWN,
        SELLER_VIP,
        UPSELL,
        EXPIRED,
        REMINDER,
        REGISTER,
        SRP_EMBED
    }

    public enum FeatureDisplay {
        FEATURE_FLAG,
        FEATURE_STRIKE_THROUGH,
        FEATURE_PARTNER_TAG,
        FEATURE_BACKGROUND_COLOR,
        FEATURE_BULLET_POINTS,
        FEATURE_IN_LOCATION
    }
}
