/*
 * Holds one GAM ad slot's settings, parsed by Gson and checked by DfpValidator. Every constructor
 * parameter has a default, so the class has a no-argument constructor. Fields missing from the
 * JSON therefore keep these defaults.
 */
package com.fenlelia.got.dfp

import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ConfigurationMetadata
import com.google.android.gms.ads.AdSize

/**
 * This is GAM configuration model class, that is deserialized by Gson.
 * It is checked by [DfpValidator].
 */
data class DfpConfiguration(

    override var keywords: List<String> = emptyList(),

    override var gamAdUnitId: String? = null,

    @Deprecated(message = "Legacy")
    override var sidePadding: Int? = null,

    @Deprecated(message = "Legacy")
    override var heightRes: Int? = null,

    override var publisherId: String? = null,

    override var contentUrl: String? = null,

    override var gamAdSizes: List<AdSize> = emptyList(),

    override val adType: String = "display",

    override var forceBackfill: Boolean? = null,

    override var settingsId: String? = null,

    override var preloadFactor: Int? = null,

    override var customTargeting: Map<String, String> = emptyMap(),

    override var metadata: ConfigurationMetadata = ConfigurationMetadata.emptyConfigurationMetadata,

    ) : Configuration, DfpConfigurationApi {

    /**
     * copy() is shallow, so the clone shares the keyword list, ad sizes, targeting map and
     * metadata objects with the original, while reassigning a var on one leaves the other alone.
     */
    override fun clone(): Configuration = copy()
}
