/*
 * Retrofit service that posts a settings request as JSON and returns the raw JSON object response.
 */
package com.fenlelia.got.v2.api.mobile

import com.google.gson.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface MobileApi {

    @Headers("Content-Type: application/json")
    @POST("v2/settings/android")
    suspend fun getTenantSettings(@Body tenantSettingsRequest: TenantSettingsRequest): Response<JsonObject>
}
