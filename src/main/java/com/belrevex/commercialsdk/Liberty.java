/*
 * Keeps the SDK's shared static state (a LibertyConfig, a list of registered AdProvider objects, a
 * callback and one AdConfigurationManager) and loads sponsored ads from it. initialize must run
 * first: it stores the config, picks the callback and builds the manager, which starts fetching
 * configuration. loadSponsoredAd looks up the fetched configuration for a page, category and ad
 * unit, picks the first provider with the same ad type and merges in the page's entry of that
 * type. It then sets the attribution flag and blocks until the provider's first ad arrives. When
 * the provider reports a load, a replacement configuration is loaded into that same ad object.
 */
package com.belrevex.commercialsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.belrevex.commercialsdk.ad.SponsoredAd;
import com.belrevex.commercialsdk.ads_configuration.AdConfigurationManager;
import com.belrevex.commercialsdk.ads_configuration.AdPageConfig;
import com.belrevex.commercialsdk.ads_configuration.AttributionConfig;
import com.belrevex.commercialsdk.ads_configuration.SponsoredAdAttributionPageType;
import com.belrevex.commercialsdk.ads_configuration.fetch.ConfigFetcher;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.belrevex.commercialsdk.provider.AdProvider;
import com.belrevex.commercialsdk.utils.AdMerger;
import com.belrevex.commercialsdk.utils.DefaultLibertyListener;
import com.belrevex.commercialsdk.utils.SdkUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class Liberty {
    public static String SDK_NAME = "Liberty SDK";

    /**
     * Handed to the AdConfigurationManager when initialize builds it.
     */
    public interface LibertyCallback {
        void onMessage(String message);

        void onStatus(boolean status);
    }

    /**
     * Null until initialize runs, so loadSponsoredAd called before that throws
     * NullPointerException at getConfigManager().getAdConfiguration.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AdConfigurationManager configManager;

    public static class LibertyConfig {

        public enum Platform {
            EBAY_K,
            GA_AU,
            GA_UK,
            CA,
            OTHER
        }

        private Platform platform;
        private String userAgent;
        private String clientId;
        private String apiKey;
        private Integer timeout;

        public LibertyConfig() {
        }

        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        public String getUserAgent() {
            return userAgent;
        }

        /**
         * setPlatform must be called first, because switching on a null enum throws
         * NullPointerException; OTHER falls to the default branch and gets the same URL as EBAY_K.
         */
        public String getBaseUrl() {
            switch (platform) {
                case CA:
                    return "https://ecg-liberty.cloud/ca/";
                case EBAY_K:
                    return "https://ecg-liberty.cloud/ebayk/";
                case GA_AU:
                    return "https://ecg-liberty.cloud/gtau/";
                case GA_UK:
                    return "https://ecg-liberty.cloud/gtuk/";
                default:
                    return "https://ecg-liberty.cloud/ebayk/";
            }
        }

        public Integer getTimeout() {
            return timeout;
        }

        public Platform getPlatform() {
            return platform;
        }

        public String getClientId() {
            return clientId;
        }

        public String getApiKey() {
            return apiKey;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }
    }

    private static LibertyConfig config;
    /**
     * Never cleared; getListeners returns this list itself, so changes a caller makes to it change
     * what findAdProvider sees.
     */
    private static List<AdProvider> listeners = new ArrayList<>();
    private static LibertyCallback listener;

    public static void initialize(Context context, LibertyConfig config) {
        Liberty.config = config;
        // A callback set through setListener before initialize is kept; one set afterwards
        // replaces the field but not the callback the manager was already built with.
        Liberty.listener = getOrDefaultListener();
        // Must follow the config assignment, since setupConfigManager reads config.getTimeout().
        setupConfigManager(context);
    }

    public static LibertyConfig getConfig() {
        if (config != null) {
            return config;
        }
        // Thrown when initialize has not run or was given a null config.
        throw new NullPointerException("Liberty configuration and/or context is null");
    }

    public static List<AdProvider> getListeners() {
        return listeners;
    }

    private static LibertyCallback getOrDefaultListener() {
        return listener != null ? listener : new DefaultLibertyListener();
    }

    public static void addAdProvider(AdProvider adProvider) {
        listeners.add(adProvider);
    }

    public static void setListener(LibertyCallback callback) {
        Liberty.listener = callback;
    }

    public static SponsoredAd loadSponsoredAd(Activity activity, SponsoredAdAttributionPageType pageType, String adUnitId, AdPageConfig adPageConfig) {
        AdConfiguration libertyAdConfiguration = getConfigManager().getAdConfiguration(pageType, adPageConfig.getCategoryId(), adUnitId);
        if (libertyAdConfiguration != null) {
            AdProvider provider = findAdProvider(libertyAdConfiguration.getAdType());
            if (provider != null) {
                // The configuration's own ad type is passed, so the merged entry always comes from
                // the page config entry matching the provider.
                libertyAdConfiguration = selectAdData(libertyAdConfiguration, adPageConfig, libertyAdConfiguration.getAdType());
                if (libertyAdConfiguration == null) {
                    return null;
                }
                // Set on the merged object after the merge, so the value from
                // isAdAttributionEnabled is the one that is kept.
                libertyAdConfiguration.setAttributionEnabled(isAdAttributionEnabled(pageType, adUnitId, adPageConfig.getCategoryId()));
                // Returns null when there is no configuration for this page, category and ad unit,
                // when no registered provider handles its ad type, or when the page config has none of it.
                return observeSponsoredAd(activity, pageType, adUnitId, adPageConfig, libertyAdConfiguration, provider).blockingFirst();
            }
        }
        return null;
    }

    private static SponsoredAd fillSponsoredAd(Activity activity, SponsoredAdAttributionPageType pageType,
                                               String adUnitId, AdPageConfig adPageConfig, SponsoredAd sponsoredAd) {
        // Returns null when there is no replacement configuration, no ad to fill, or no provider
        // for the replacement's type; otherwise returns the same sponsoredAd object it was given.
        AdConfiguration libertyAdConfiguration = getConfigManager().getReplacementAdConfiguration(pageType, adPageConfig.getCategoryId(), adUnitId);
        if (libertyAdConfiguration != null && sponsoredAd != null) {
            AdProvider provider = findAdProvider(libertyAdConfiguration.getAdType());
            if (provider != null) {
                libertyAdConfiguration = selectAdData(libertyAdConfiguration, adPageConfig, libertyAdConfiguration.getAdType());
                // The replacement is marked inactive with attribution off before it is loaded.
                resetFlags(libertyAdConfiguration);
                // Loaded with a final argument of true and a callback that does nothing, so a
                // replacement never triggers a further replacement; when the merge found nothing,
                // update receives null.
                sponsoredAd.update(libertyAdConfiguration != null ? provider.loadAd(activity, libertyAdConfiguration, adPageConfig, loaded -> {

                }, true) : null, sponsoredAd);
                return sponsoredAd;
            }
        }
        return null;
    }

    private static void resetFlags(AdConfiguration adConfiguration) {
        if (adConfiguration != null) {
            adConfiguration.setActive(false);
            adConfiguration.setAttributionEnabled(false);
        }
    }

    /**
     * The first page entry with a matching type wins: for page entries [DFP, ECN] and type ECN,
     * the result is AdMerger.merge(glueConfiguration, the ECN entry); with no match, or a null
     * argument, it returns null.
     */
    private static AdConfiguration selectAdData(AdConfiguration glueConfiguration, AdPageConfig adPageConfig, SponsoredAdType sponsoredAdType) {
        if (glueConfiguration == null || adPageConfig == null) {
            return null;
        }
        for (AdConfiguration libertyAdConfiguration : adPageConfig.getAdConfigurations()) {
            if (libertyAdConfiguration.getAdType() == sponsoredAdType) {
                return AdMerger.merge(glueConfiguration, libertyAdConfiguration);
            }
        }
        return null;
    }

    private static AdProvider findAdProvider(SponsoredAdType sponsoredAdType) {
        // Providers are searched in registration order, so when two share an ad type the one added
        // first is used.
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).getSponsoredAdType() == sponsoredAdType) {
                return listeners.get(i);
            }
        }
        return null;
    }

    private static void setupConfigManager(Context context) {
        configManager = new AdConfigurationManager(context,
            new ConfigFetcher(context), listener, config.getTimeout());
        // immediate is read only here, so it has to be set before initialize to take effect.
        if (Liberty.immediate) {
            configManager.fetchConfigurationNow();
        } else {
            configManager.fetchConfiguration(true);
        }
    }

    private static boolean isAdAttributionEnabled(SponsoredAdAttributionPageType pageType,
                                                  String adUnitId, int categoryId) {
        // Looks up page type, then ad unit, then category. With entries {"*": {5: true}}, ad unit
        // "x" absent and category 5, the "*" value decides. If "x" has an entry but not for
        // category 5, the result is false and "*" is not consulted.
        if (getConfigManager() != null &&
            getConfigManager().getAttributionConfigs() != null &&
            getConfigManager().getAttributionConfigs().get(pageType) != null) {
            AttributionConfig attributionConfig =
                getConfigManager().getAttributionConfigs().get(pageType);
            if (attributionConfig != null && attributionConfig.getAttributions() != null) {
                if (attributionConfig.getAttributions().get(adUnitId) != null) {
                    if (attributionConfig.getAttributions()
                        .get(adUnitId).get(categoryId) != null) {
                        return SdkUtils.isTrue(
                            attributionConfig.getAttributions().get(
                                adUnitId).get(categoryId).getValue());
                    }
                } else if (attributionConfig.getAttributions().get("*") != null) {
                    // "*" is the entry used for any ad unit without its own one
                    if (attributionConfig.getAttributions()
                        .get("*").get(categoryId) != null) {
                        return SdkUtils.isTrue(
                            attributionConfig.getAttributions().get(
                                "*").get(categoryId).getValue());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Read once per initialize call by setupConfigManager to choose between fetchConfigurationNow
     * and fetchConfiguration(true).
     */
    public static boolean immediate = false;

    public static AdConfigurationManager getConfigManager() {
        return configManager;
    }

    private static Flowable<SponsoredAd> observeSponsoredAd(Activity activity, SponsoredAdAttributionPageType pageType,
                                                            String adUnitId, AdPageConfig adPageConfig, AdConfiguration libertyAdConfiguration,
                                                            AdProvider provider) {
        return Flowable.create(emitter -> {
            // A one-element array lets the callback read the ad that loadAd returns, since the
            // lambda cannot reassign a local. If the callback runs before that assignment, ad[0]
            // is still null, fillSponsoredAd returns null and nothing is emitted.
            final SponsoredAd[] ad = new SponsoredAd[1];
            ad[0] = libertyAdConfiguration != null ? provider.loadAd(activity, libertyAdConfiguration,
                adPageConfig, loaded -> {
                    if (loaded) {
                        SponsoredAd sponsoredAd =
                            fillSponsoredAd(activity, pageType, adUnitId, adPageConfig, ad[0]);
                        if (sponsoredAd != null) {
                            emitter.onNext(sponsoredAd);
                        }
                    }
                }, false) : null;
            // loadSponsoredAd's blockingFirst takes the first item emitted; a replacement
            // triggered later is applied to this same object by fillSponsoredAd.
            emitter.onNext(ad[0]);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }
}
