/*
 * Builds the Retrofit client for one tenant's reporting endpoint. produce composes the base URL,
 * makes an OkHttp client with short timeouts and binds the interface to it, using Gson to turn
 * request bodies into JSON. Each call to produce creates a new OkHttp client and a new Retrofit
 * instance.
 */
package com.fenlelia.got.reporting

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class ReportingApiFactory {
    private val gson = GsonBuilder().create()

    fun produce(reportingHost: String, tenant: String): ReportingApi {
        // The tenant is lowercased and a trailing slash is added, because Retrofit requires base
        // URLs to end in '/'. For example, host H and tenant ACME give H/acme/, so the interface's
        // relative path resolves to H/acme/v1/reporting.
        val backendUrl = "$reportingHost/${tenant.lowercase()}/"
        val okLowMemoryHttpClient = getOkHttpClient()
        return getRetrofit(backendUrl, okLowMemoryHttpClient).create(ReportingApi::class.java)
    }

    private fun getRetrofit(backendUrl: String, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(backendUrl)
            .client(okHttpClient)
            .build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        httpClient.addInterceptor(httpLoggingInterceptor)
        // Connecting and reading each time out after 500 ms, so an unreachable host fails fast.
        httpClient.connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        httpClient.readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        return httpClient.build()
    }

    private companion object {
        const val TIMEOUT_MILLIS = 500L
    }
}
