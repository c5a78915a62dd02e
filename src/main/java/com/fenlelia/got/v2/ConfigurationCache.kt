package com.fenlelia.got.v2

import com.fenlelia.got.adnetwork.api.RepositorySettingsToken
import com.fenlelia.got.adnetwork.api.TenantSettingsMetadata
import com.fenlelia.got.api.CacheOverwriteStrategy

/**
 * Responsible for storing the configurations and the methods to find the configurations for a given position.
 */
internal interface ConfigurationCache {
    /**
     * The current [TenantSettingsMetadata]
     */
    val tenantSettingsMetadata: TenantSettingsMetadata

    /**
     * The current [RepositorySettingsToken]
     */
    val repositorySettingsToken: RepositorySettingsToken

    /**
     * Finds the [PositionToConfigurationStorage] for the given page
     */
    fun findPositionToConfigurationsStorage(page: String, category: String): PositionToConfigurationStorage?

    /**
     * Refreshes GOT repository cache.
     */
    fun refreshCache(cacheOverwriteStrategy: CacheOverwriteStrategy, repositorySettingsToken: RepositorySettingsToken)
}
