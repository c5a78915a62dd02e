/*
 * Declares one suspending POST that sends a reporting request and returns a bodiless response.
 */
package com.fenlelia.got.reporting

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ReportingApi {
    @POST("v1/reporting")
    suspend fun report(@Body reportingRequest: ReportingRequest): Response<Unit>
}
