package com.fenlelia.got.afsh_native

import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ConfigurationMetadata

/**
 * All parameters have defaults, so a no-argument constructor exists on the JVM. Gson can build
 * this class through it and keep these defaults for fields missing from the JSON.
 */
data class AdSenseForShoppingNativeConfiguration(
        /**
         * Property to determine the number of advertisements to load with each request.
         */
        var numberOfAds: Int = 1,

        /**
         * Threshold of the number of ads used when requesting ads.
         */
        var requestThreshold: Int? = null,

        /**
         * An identifier that contains your global application ID.
         */
        var clientId: String? = null,

        /**
         * The ID number of the template on Google AdSense Shopping
         */
        var templateId: String? = null,

        /**
         * The ID of the ad unit
         */
        var adKey: String? = null,

        /**
         * Whether to prefetch Ads
         */
        var prefetch: Boolean = true,

        /**
         * Whether to enable force loading
         */
        var forceLoad: Boolean = false,

        /**
         * The ad safe setting of the request
         */
        var adSafe: String? = null,

        /**
         * Specify the AdSense channels to use in the comma separated string.
         */
        var channel: String? = null,

        /**
         * Whether to populate AdView on create
         */
        var populateAdOnCreate: Boolean = true,

        var subType: SubType = SubType.TEXT,

        /**
         * The query string for the afsh search.
         */
        var query: String = "",
        /**
         * Whether the ad response content should be cached or not.
         */
        var cacheEnabled: Boolean? = true,
        /**
         * Ad type for this configuration
         */
        override val adType: String = AdSenseForShoppingNativeNetwork.AD_TYPE_AD_SENSE_FOR_SHOPPING_NATIVE,

        override var forceBackfill: Boolean? = null,
        override var settingsId: String? = null,
        override var preloadFactor: Int? = null,
        override var metadata: ConfigurationMetadata = ConfigurationMetadata.emptyConfigurationMetadata
) : Configuration {

    /**
     * Creates a cloned copy of this configuration
     *
     * @return the cloned configuration
     */
    override fun clone(): Configuration {
        // copy() is shallow. The clone shares the same metadata instance, while its own vars can
        // be changed without affecting this one.
        return copy()
    }

    /**
     * Each constant carries a lowercase string form in type, separate from its constant name.
     */
    enum class SubType(val type: String) {
        TEXT("text"),
        PLA_PACK("pla_pack"),
    }
}
