package com.fenlelia.got.api

import com.fenlelia.got.adnetwork.api.TenantSettingsMetadata
import com.google.gson.JsonObject

/**
 * This interface is sealed, so a when over it must cover all four cases, and adding a case breaks
 * every exhaustive when.
 */
sealed interface CacheOverwriteStrategy {
    object DoNothing : CacheOverwriteStrategy
    object OverwriteWithDefault : CacheOverwriteStrategy
    object OverwriteWithEmpty : CacheOverwriteStrategy

    /**
     * Overwrite cache with provided tenant settings and json metadata.
     *
     * @property jsonMetadata Metadata object included in tenant settings json file.
     * @property tenantSettings Tenant settings json object.
     */
    class OverwriteWithProvided(
        internal val jsonMetadata: TenantSettingsMetadata,
        internal val tenantSettings: JsonObject
    ) : CacheOverwriteStrategy
}
