/*
 * Pairs the cached metadata and tenant settings under the keys metadata and tenantSettings.
 * produceJson builds that shape from two ready JSON trees for writing, and Gson maps the same keys
 * back into this class on read.
 */
package com.fenlelia.got.v2.data

import com.fenlelia.got.adnetwork.api.TenantSettingsMetadata
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A JSON container to be persisted.
 */
internal data class PersistenceContainer(
    @SerializedName(KEY_METADATA)
    val jsonMetadata: TenantSettingsMetadata,
    @SerializedName(KEY_TENANT_SETTINGS)
    val tenantSettings: TenantSettings,
) {
    companion object {
        const val KEY_METADATA = "metadata"
        const val KEY_TENANT_SETTINGS = "tenantSettings"

        fun produceJson(
            jsonMetadata: JsonObject,
            jsonTenantSettings: JsonObject
        ): String {
            return JsonObject().apply {
                add(KEY_METADATA, jsonMetadata)
                add(KEY_TENANT_SETTINGS, jsonTenantSettings)
            }.toString()
        }
    }
}
