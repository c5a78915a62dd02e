/*
 * Persists tenant settings as one JSON file in the given cache directory and reads them back.
 * write turns the metadata into a JSON tree with the shared Gson, then joins it with the settings
 * object through PersistenceContainer.produceJson. read parses that file with the same Gson into a
 * PersistenceContainer. Write failures are logged and swallowed, while read lets file and parse
 * errors reach the caller.
 */
package com.fenlelia.got.v2.cache

import com.fenlelia.got.adnetwork.api.TenantSettingsMetadata
import com.fenlelia.got.utils.logging.Logger
import com.fenlelia.got.v2.data.PersistenceContainer
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException

/**
 * Implementation of the [TenantSettingsCache] that reads and writes tenant settings to a file in the cache directory.
 */
internal class TenantSettingsCacheImpl(
    private val cacheDir: String,
    private val gson: Gson
) : TenantSettingsCache {
    override fun write(
        jsonMetadata: TenantSettingsMetadata,
        tenantSettings: JsonObject
    ) {
        Logger.v("Writing tenants settings to cache")
        try {
            // writeText replaces any earlier file, so only the latest write is kept.
            File(cacheDir, RESPONSE_CACHE_PATH).writeText(
                PersistenceContainer.produceJson(
                    jsonMetadata = jsonMetadata.toJsonObject(),
                    jsonTenantSettings = tenantSettings
                )
            )

        } catch (ex: Exception) {
            Logger.e("Failed to write response to cache", ex)
        }
    }

    @Throws(IOException::class)
    override fun read(): PersistenceContainer {
        Logger.v("Reading tenants settings from cache")
        val json = File(cacheDir, RESPONSE_CACHE_PATH).readText()
        return gson.fromJson(json, PersistenceContainer::class.java)
    }

    private fun TenantSettingsMetadata.toJsonObject(): JsonObject {
        return gson.toJsonTree(this).asJsonObject
    }

    private companion object {
        private const val RESPONSE_CACHE_PATH = "./tenant_settings_cache.json"
    }
}
