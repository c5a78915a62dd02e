/*
 * Retrofit contract that POSTs one activation as JSON to v1/activate, relative to the client's
 * base URL.
 */
package com.fenlelia.got.houston

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface HoustonApi {

    @Headers("Content-Type: application/json")
    @POST("v1/activate")
    suspend fun activate(
        @Body activateRequest: ActivateRequest
    )
}
