/*
 * Configuration that also carries an optional throwable and message, both null by default.
 */
package com.fenlelia.got.adnetwork.api

data class InvalidConfiguration(
    override var preloadFactor: Int? = 0,
    override var settingsId: String?,
    override var metadata: ConfigurationMetadata,
    override var forceBackfill: Boolean? = false,
    override val adType: String,
    var throwable: Throwable? = null,
    var message: String? = null

) : Configuration {
    /**
     * Shallow copy: the clone shares the same metadata and throwable instances.
     */
    override fun clone(): InvalidConfiguration = copy()
}
