/*
 * Records a configuration source, a millisecond timestamp defaulting to now, and a repository
 * token.
 */
package com.fenlelia.got.adnetwork.api

data class Metadata(
    val source: ConfigurationSource,
    val timestamp: Long = System.currentTimeMillis(),
    val repositorySettingsToken: RepositorySettingsToken,
) {
    /**
     * Takes source and timestamp from the tenant metadata, keeping its time instead of now.
     */
    constructor(
        tenantSettingsMetadata: TenantSettingsMetadata,
        repositorySettingsToken: RepositorySettingsToken,
    ) : this(
        source = tenantSettingsMetadata.source,
        timestamp = tenantSettingsMetadata.timestamp,
        repositorySettingsToken = repositorySettingsToken,
    )
}
