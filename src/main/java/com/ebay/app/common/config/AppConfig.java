package com.ebay.app.common.config;

import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's settings for its site. This base holds the defaults of the Canadian site; a flavour
 * subclass (see DefaultAppConfig) may be installed as the instance at start.
 */
public class AppConfig {
    private static AppConfig sInstance;

    protected AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultAppConfig();
        }
        return sInstance;
    }

    static synchronized void install(AppConfig config) {
        sInstance = config;
    }

    public ApiConfig getApiConfig() {
        return ApiConfig.getInstance();
    }

    /** Whether a reply to an ad is counted as a phone click (PAPI ad counters). */
    public boolean countReplyAsPhoneClick() {
        return false;
    }

    public Constants.AppLocale getAppLocale() {
        return Constants.AppLocale.LocaleCA;
    }

    /** Currency codes the site accepts, each with its symbol. */
    public Map<String, String> getSupportedCurrencies() {
        Map<String, String> currencies = new LinkedHashMap<>();
        currencies.put("CAD", "$");
        return currencies;
    }

    /** The string resource naming each supported currency. */
    public Map<String, Integer> getCurrencyNameResourceIds() {
        Map<String, Integer> names = new LinkedHashMap<>();
        names.put("CAD", R.string.currency_name_cad);
        return names;
    }

    /** When an ad lists several locations, whether the last (most specific) one is its location. */
    public boolean isUseLastLocation() {
        return true;
    }

    public List<SupportedFeature> getSupportedFeatures() {
        return new ArrayList<>();
    }

    /** The picture size (user-logo rel) shown as the logo of a commercial seller. */
    public String getMerchantLogoSize() {
        return "normal";
    }

    public boolean isJobsEnabled() {
        return false;
    }

    /** The category whose ads get the cars attribute summary; null where the site has none. */
    public String getCarsCategoryId() {
        return null;
    }

    public Set<String> getCategoriesWithoutPrice() {
        return Collections.emptySet();
    }

    /** Attribute names never shown or sent. */
    public List<String> getExcludedAttributeNames() {
        return new ArrayList<>();
    }

    public boolean treatAttributesWithSupportedValuesAsEnum() {
        return true;
    }

    // The picture link rel used for each use of an ad picture.
    public String getAdListImageKey() {
        return "thumbnail";
    }

    public String getAdZoomImageKey() {
        return "extraLarge";
    }

    public String getDetailsImageKey() {
        return "large";
    }

    public String getNormalImageKey() {
        return "normal";
    }

    public String getPapiImageKey() {
        return "large";
    }

    /** The locale a reply to an ad is sent in. */
    public String getLocale() {
        return "en_CA";
    }

    /** Whether an ad's poster contact name stands in for a poster without a display name. */
    public boolean isPosterContactNameEnabled() {
        return false;
    }

    /** Whether deleting an ad may notify the buyers who contacted its poster. */
    public boolean isNotifyBuyersOnDeleteEnabled() {
        return false;
    }

    /** The host of the PayFlow gateway that takes card payments of feature orders. */
    public String getPayFlowHost() {
        return "payflowpro.paypal.com";
    }

    /** The API name of the listing fee, the feature an order holds when nothing else is bought. */
    public String getDefaultFeatureSetting() {
        return "AD_LISTING_FEE";
    }
}
