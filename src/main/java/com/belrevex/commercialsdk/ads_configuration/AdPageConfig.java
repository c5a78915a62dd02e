package com.belrevex.commercialsdk.ads_configuration;

import com.belrevex.commercialsdk.model.base.AdConfiguration;

import java.util.List;

/** The app's side of a page's ads: its category and a configuration for each network it supports. */
public class AdPageConfig {
    private final int categoryId;
    private final List<AdConfiguration> adConfigurations;

    public AdPageConfig(int categoryId, List<AdConfiguration> adConfigurations) {
        this.categoryId = categoryId;
        this.adConfigurations = adConfigurations;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public List<AdConfiguration> getAdConfigurations() {
        return adConfigurations;
    }
}
