package com.fenlelia.got.v2.cache

import com.fenlelia.got.adnetwork.api.TenantSettingsMetadata
import com.fenlelia.got.v2.data.PersistenceContainer
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.io.IOException

/**
 * A contract for reading and writing tenant settings to the cache.
 */
internal interface TenantSettingsCache {
    @Throws(IOException::class, JsonSyntaxException::class)
    fun read(): PersistenceContainer

    fun write(
        jsonMetadata: TenantSettingsMetadata,
        tenantSettings: JsonObject
    )
}
