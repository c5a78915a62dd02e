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

    @Override
    public boolean isLocationSuggestionEnabled() {
        return true;
    }

    @Override
    public com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider getDefaultSearchAttributeValueIconProvider() {
        return SearchAttributeValueIconProvider.getElnelixCa();
    }
}
