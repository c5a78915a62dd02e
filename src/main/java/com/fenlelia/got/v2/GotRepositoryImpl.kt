/*
 * Answers ad configuration queries by looking up the page and category in a ConfigurationCache,
 * then reading the positions, the experiment or one position's configuration from the storage it
 * finds. getNetwork returns the first ad network whose ad types contain the requested type, so
 * list order decides when several match. Returned configurations come from clone() and are given
 * metadata taken from the cache, and refreshCache hands straight through to the cache.
 */
package com.fenlelia.got.v2

import com.fenlelia.got.adnetwork.api.AdNetwork
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ConfigurationMetadata
import com.fenlelia.got.adnetwork.api.Placement
import com.fenlelia.got.adnetwork.api.RepositorySettingsToken
import com.fenlelia.got.api.CacheOverwriteStrategy
import com.fenlelia.got.api.GotRepository

/**
 * A class for retrieving configuration and experiment information for a given screen.
 */
internal class GotRepositoryImpl(
    adNetworks: List<AdNetwork<in Configuration>>,
    private val configurationCache: ConfigurationCache
) :
    GotRepository {

    private val adNetworks: List<AdNetwork<Configuration>>

    init {
        @Suppress("UNCHECKED_CAST")
        this.adNetworks = adNetworks as List<AdNetwork<Configuration>>
    }


    override fun getNetwork(adType: String): AdNetwork<Configuration>? {
        for (adNetwork in adNetworks) {
            if (adNetwork.adTypes.contains(adType)) return adNetwork
        }
        return null
    }

    /**
     * Gives an empty set rather than null when the cache holds no storage for this page and
     * category.
     */
    override fun getAdPositions(category: String, page: String) =
        configurationCache.findPositionToConfigurationsStorage(page, category)?.positionToConfigurationMap?.keys
            ?: emptySet()

    override fun getExperiment(
        category: String,
        page: String
    ) = configurationCache.findPositionToConfigurationsStorage(page, category)?.experiment


    override fun getConfiguration(
        placement: Placement,
        backfill: Boolean
    ): Configuration? =
        configurationCache.findPositionToConfigurationsStorage(placement.page, placement.category)
            ?.positionToConfigurationMap?.get(placement.position)?.let {
                // With backfill true the backfill slot is used, and it may be null, making the
                // result null even when a primary exists.
                val configuration =
                    if (backfill) it.backfill else it.primary

                // Metadata goes on the clone() result rather than the stored configuration,
                // recording the cache's current tenant metadata and token, the backfill flag and
                // the placement.
                configuration?.clone()?.also { configuration ->
                    configuration.metadata = ConfigurationMetadata(
                        configurationCache.tenantSettingsMetadata,
                        configurationCache.repositorySettingsToken,
                        backfill,
                        placement
                    )
                }
            }


    override fun refreshCache(
        cacheOverwriteStrategy: CacheOverwriteStrategy,
        repositorySettingsToken: RepositorySettingsToken
    ) {
        configurationCache.refreshCache(cacheOverwriteStrategy, repositorySettingsToken)
    }
}
