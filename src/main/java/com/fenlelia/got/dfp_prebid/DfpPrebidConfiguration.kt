/*
 * Holds the settings for one Prebid-backed ad placement as a mutable data class that meets both
 * the generic configuration contract and the DFP one. Every property has a default, so a partly
 * filled object can still be built.
 */
package com.fenlelia.got.dfp_prebid

import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ConfigurationMetadata
import com.fenlelia.got.dfp.DfpConfigurationApi
import com.google.android.gms.ads.AdSize

data class DfpPrebidConfiguration(
    var prebidConfigId: String? = DEFAULT_PREBID_KEY,
    var autoRefreshPeriodMillis: Int? = 0,
    @Deprecated("Legacy")
    var userKeywords: Map<String, List<String>> = emptyMap(),
    override var keywords: List<String> = emptyList(),
    override var gamAdUnitId: String? = null,
    override var sidePadding: Int? = null,
    override var heightRes: Int? = null,
    override var publisherId: String? = null,
    override var contentUrl: String? = null,
    override var gamAdSizes: List<AdSize> = emptyList(),
    override val adType: String = "display_prebid_server",
    override var forceBackfill: Boolean? = null,
    override var settingsId: String? = null,
    override var preloadFactor: Int? = null,
    override var customTargeting: Map<String, String> = emptyMap(),
    override var metadata: ConfigurationMetadata = ConfigurationMetadata.emptyConfigurationMetadata,
) : Configuration, DfpConfigurationApi {

    /**
     * Returns the result of cloneConfiguration. That is a shallow data-class copy: the new object
     * has its own property slots, but lists and maps such as keywords and customTargeting are
     * shared with the original.
     */
    override fun clone(): Configuration = cloneConfiguration()

    fun cloneConfiguration(): DfpPrebidConfiguration = copy()

    companion object {
        // Used as the Prebid config ID when none is supplied.
        const val DEFAULT_PREBID_KEY = "UNKNOWN"
    }
}
