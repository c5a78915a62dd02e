package com.ebay.elnelix.ca;

import com.ebay.app.common.config.DefaultAppConfig;

/** The Canadian flavour's config, installed once the remote config has loaded. */
public class AppConfig extends DefaultAppConfig {
    @Override
    public com.ebay.app.common.config.CategoryIconProvider getCategoryIconProvider() {
        return CategoryIconProviderElnelixCA.getElnelixCA();
    }

    /** Canada searches near the user: the location header opens the location suggestions with "use my location". */
    @Override
    public boolean supportsNearbyLocation() {
        return true;
    }

    /** Vehicle categories offer their ads' top makes. */
    @Override
    public String getTopBrandsAttribute() {
        return "carmake";
    }

    /** Premium (top listing type) ads show their highlights as bullet points on their details. */
    @Override
    public java.util.Map<com.ebay.app.featurePurchase.FeatureConstants.FeatureDisplay, java.util.List<String>> getFeatureDisplayConfig() {
        return java.util.Collections.singletonMap(com.ebay.app.featurePurchase.FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS,
                java.util.Collections.singletonList("SUPER_PREMIUM_AD"));
    }

    @Override
    public boolean isLocationSuggestionEnabled() {
        return true;
    }

    @Override
    public com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider getDefaultSearchAttributeValueIconProvider() {
        return SearchAttributeValueIconProvider.getElnelixCa();
    }
}
