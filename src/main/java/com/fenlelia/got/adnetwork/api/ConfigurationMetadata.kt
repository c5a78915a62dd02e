/*
 * An immutable record of where a configuration came from and when, with which repository token and
 * placement, and whether it is backfill. The secondary constructor copies source and timestamp
 * from TenantSettingsMetadata. The companion builds one shared empty instance from empty defaults.
 */
package com.fenlelia.got.adnetwork.api

/**
 * Metadata of Configuration which is used to determine which [ConfigurationSource] was used to obtain it
 * and what was the [Placement] used.
 */
public data class ConfigurationMetadata internal constructor(
    val source: ConfigurationSource,
    val timestamp: Long = System.currentTimeMillis(),
    val repositorySettingsToken: RepositorySettingsToken,
    val backfill: Boolean,
    val placement: Placement
) {

    /**
     * The primary constructor's timestamp defaults to the current time, but this constructor keeps
     * the tenant settings timestamp instead.
     */
    internal constructor(
        tenantSettingsMetadata: TenantSettingsMetadata,
        repositorySettingsToken: RepositorySettingsToken,
        backfill: Boolean,
        placement: Placement
    ) : this(
        source = tenantSettingsMetadata.source,
        timestamp = tenantSettingsMetadata.timestamp,
        repositorySettingsToken = repositorySettingsToken,
        backfill = backfill,
        placement = placement
    )

    public companion object {
        // This is built once when the companion initializes, so its timestamp is that of
        // emptyJsonMetadata and its backfill flag is false.
        public val emptyConfigurationMetadata: ConfigurationMetadata =
            ConfigurationMetadata(
                tenantSettingsMetadata = TenantSettingsMetadata.emptyJsonMetadata,
                repositorySettingsToken = RepositorySettingsToken(),
                backfill = false,
                placement = Placement.emptyPlacement
            )
    }
}
