/*
 * Supplies a MobileApi that never touches the network. It parses the provider's JSON text into a
 * JsonObject and wraps it as a successful response, using the request only for logging.
 */
package com.fenlelia.got.v2.api.mobile

import com.fenlelia.got.utils.TenantSettingsProvider
import com.fenlelia.got.utils.logging.Logger
import com.google.gson.Gson
import com.google.gson.JsonObject

import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Response

class HardcodedMobileApiFactory(private val gson: Gson) {

    fun produce(tenantSettingsProvider: TenantSettingsProvider): MobileApi = object : MobileApi {
        override suspend fun getTenantSettings(tenantSettingsRequest: TenantSettingsRequest): Response<JsonObject> {
            Logger.d("Getting TenantSettings for experimentGroups=`${tenantSettingsRequest.experimentGroups}`, dynamicConditions=`${tenantSettingsRequest.dynamicConditions}")
            return try {
                val tenantSettings = gson.fromJson(tenantSettingsProvider.read(), JsonObject::class.java)
                Response.success<JsonObject>(tenantSettings)
            } catch (e: Exception) {
                Logger.d("Unable to process hardcoded configuration: ${e.message}", e)
                // Any read or parse failure becomes an HTTP 500 with an empty body, so callers
                // handle it like a server error.
                Response.error(
                    500,
                    "".toResponseBody()
                )
            }
        }
    }
}
