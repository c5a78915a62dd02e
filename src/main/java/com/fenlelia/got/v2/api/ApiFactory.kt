/*
 * Builds a Retrofit implementation of any service interface, bound to one tenant's base URL.
 * produce derives the URL, then builds an OkHttp client and then a Retrofit instance on top of it.
 * The client's first interceptor stamps a user-agent header on every request, and its logging
 * interceptor logs full bodies only in debug mode. No state is kept, so each call creates a fresh
 * client.
 */
package com.fenlelia.got.v2.api

import java.util.concurrent.TimeUnit

import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class ApiFactory {

    fun <T> produce(backendUrl: String, tenant: String, appVersion: String, appVersionCode: String?, debugMode: Boolean, clazz: Class<T>): T {
        val baseUrl = "$backendUrl/$tenant/"
        val client = getOkHttpClient(debugMode, appVersion, appVersionCode)
        val retrofit = getRetrofit(baseUrl, client)

        return retrofit.create(clazz)
    }

    private fun getRetrofit(backendUrl: String, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(backendUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient).build()
    }

    private fun getOkHttpClient(debugMode: Boolean, appVersion: String, appVersionCode: String?): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().also {
            it.level = if (debugMode) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

        return OkHttpClient.Builder()
            .addInterceptor { chain ->
                val original = chain.request()
                // addAll appends, so a header of the same name already on the request is kept
                // alongside the new one.
                val newHeaders = original.headers.newBuilder()
                    .addAll(getGotHeaders(appVersion, appVersionCode ?: ""))
                    .build()

                val request = original.newBuilder()
                    .headers(newHeaders)
                    .build()

                chain.proceed(request)
            }
            .addInterceptor(loggingInterceptor)
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build()
    }

    private fun getGotHeaders(appVersion: String, appVersionCode: String) =
        mapOf(HEADER_X_ECG_USER_AGENT to "got-android-sdk-$appVersion-$appVersionCode").toHeaders()

    companion object {
        private const val HEADER_X_ECG_USER_AGENT = "X-ECG-USER-AGENT"
        private const val TIMEOUT_MILLIS = 15000L // 15 seconds
    }
}
