package com.ebay.liberty;

import com.belrevex.commercialsdk.Liberty;
import com.belrevex.commercialsdk.ads_configuration.SponsoredAdAttributionPageType;
import com.belrevex.commercialsdk.model.base.AdConfiguration;

import java.util.Map;

/** The app's view of Liberty's remote configuration. */
public class LibertyWrapper {

    /** The page's list slots by row, or null before the SDK has a configuration. */
    public Map<Integer, AdConfiguration> getAdConfigurations(SponsoredAdAttributionPageType pageType, String categoryId) {
        if (Liberty.getConfigManager() == null || !Liberty.getConfigManager().isConfigurationLoaded()) {
            return null;
        }
        return Liberty.getConfigManager().getAdConfigurations(pageType, toInt(categoryId));
    }

    public static int toInt(String categoryId) {
        try {
            return categoryId != null ? Integer.parseInt(categoryId) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
