/*
 * Parses the text from any TenantSettingsProvider into a Gson JsonObject, falling back to an empty
 * object when parsing yields null.
 */
package com.fenlelia.got.utils

import com.google.gson.Gson
import com.google.gson.JsonObject

class JsonObjectTenantSettingsProvider(
    private val tenantSettingsProvider: TenantSettingsProvider,
    private val gson: Gson
) {
    fun provide(): JsonObject {
        return gson.fromJson(tenantSettingsProvider.read(), JsonObject::class.java) ?: JsonObject()
    }
}
