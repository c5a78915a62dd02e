package com.fenlelia.got.api

import com.fenlelia.got.adnetwork.api.AdNetwork
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.Placement
import com.fenlelia.got.adnetwork.api.RepositorySettingsToken

/**
 * GOT Repository
 */
interface GotRepository {
    /**
     *  Retrieves the configuration settings of a given ad placement.
     */
    fun getConfiguration(placement: Placement, fallback: Boolean = false): Configuration?

    /**
     * Retrieve ad network for given ad type.
     */
    fun getNetwork(adType: String): AdNetwork<Configuration>?

    /**
     * Retrieve ad positions for given category and page.
     */
    fun getAdPositions(category: String, page: String): Set<Int>

    /**
     * Provides experiment information for the given category and page.
     */
    fun getExperiment(category: String, page: String): Experiment?

    /**
     * Refresh the cached GOT settings.
     *
     * @param cacheOverwriteStrategy Strategy to use for overwriting the cache.
     * @param repositorySettingsToken Token object with the repository settings.
     */
    fun refreshCache(
        cacheOverwriteStrategy: CacheOverwriteStrategy,
        repositorySettingsToken: RepositorySettingsToken
    )
}
