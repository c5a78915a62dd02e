/*
 * Fetches tenant settings in the background, making up to three attempts, and hands the final
 * result to a listener. load starts a GlobalScope coroutine on the IO dispatcher only when no
 * earlier job is still active. An overlapping call is therefore dropped and its listener is never
 * invoked. Each attempt builds a request from the token, waits a growing delay, then calls
 * MobileApi, stopping at the first success. cancelPendingJob cancels the running coroutine, and
 * cancellation is rethrown, so a cancelled load skips its listener.
 */
package com.fenlelia.got.v2.api.mobile

import com.fenlelia.got.adnetwork.api.ExperimentConfiguration
import com.fenlelia.got.adnetwork.api.RepositorySettingsToken
import com.fenlelia.got.utils.logging.Logger
import com.google.gson.JsonObject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TenantSettingsLoaderImpl(
    private val mobileApi: MobileApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): TenantSettingsLoader {

    /**
     * Most recent job, read to decide whether load may start another and to cancel it.
     */
    private var pendingJob: Job? = null

    override fun cancelPendingJob() {
        pendingJob?.cancel("Manually cancelled")
    }

    override fun load(
        listener: TenantSettingsLoader.OnTenantSettingsLoadedListener,
        repositorySettingsToken: RepositorySettingsToken
    ) {
        if (pendingJob?.isActive != true) { // none yet, done, or cancelled by cancelPendingJob
            pendingJob =
                GlobalScope.launch(ioDispatcher) {
                    // Delivered only if every attempt throws before returning a result. A failed
                    // response from an earlier attempt replaces it.
                    var startResult: Result<JsonObject?> = Result.failure(RuntimeException("Result was never returned"))
                    // The inclusive range 0..2 gives three attempts.
                    for (attemptCount in 0L..MAX_RETRY_COUNT) {
                        try {
                            val experimentConfiguration = repositorySettingsToken.experimentConfiguration
                            // Exactly one shape is sent: either the explicit experiment groups, or
                            // the device and user ids with groups left null.
                            val tenantSettingsRequest: TenantSettingsRequest = when (experimentConfiguration) {
                                is ExperimentConfiguration.ExplicitExperimentConfiguration -> TenantSettingsRequest(
                                    experimentGroups = experimentConfiguration.experimentGroups,
                                    dynamicConditions = repositorySettingsToken.dynamicConditions,
                                    houstonDeviceId = null,
                                    houstonUserId = null,
                                )
                                is ExperimentConfiguration.ProvidedExperimentConfiguration -> TenantSettingsRequest(
                                    experimentGroups = null,
                                    dynamicConditions = repositorySettingsToken.dynamicConditions,
                                    houstonDeviceId = experimentConfiguration.deviceId,
                                    houstonUserId =  experimentConfiguration.userId,
                                )
                            }
                            val result =
                                attemptLoadTenantSettings(attemptCount, mobileApi, tenantSettingsRequest)
                            startResult = result
                            if (result.isSuccess) break
                        } catch (e: Exception) {
                            // Rethrown so that cancellation ends the coroutine instead of being
                            // logged and retried as an ordinary failure.
                            if (e is CancellationException) throw e
                            Logger.e("Unable to fetch configuration for repositorySettings=`$repositorySettingsToken`", e)
                        }
                    }
                    // For example, an HTTP 500 on the first attempt followed by success on the
                    // second delivers that success. Three failures deliver the last failure.
                    listener.onTenantSettings(startResult)
                }
        }
    }

    private suspend fun attemptLoadTenantSettings(
        attemptCount: Long,
        mobileApi: MobileApi,
        tenantSettingsRequest: TenantSettingsRequest
    ): Result<JsonObject?> {
        // Waits 0, 5000 and 10000 ms before attempts 0, 1 and 2.
        delay(timeMillis = attemptCount * LOADING_ATTEMPT_INTERVAL_INCREMENT.toLong())
        val response = mobileApi.getTenantSettings(tenantSettingsRequest)
        return if (response.isSuccessful) {
            // A successful response can still carry a null body, hence the nullable result.
            Result.success(response.body())
        } else {
            "Unable to retrieve response. Code=${response.code()}, Message=${response.message()}".let { message ->
                Logger.w(message)
                Result.failure(RuntimeException(message))
            }
        }
    }

    private companion object {
        private const val LOADING_ATTEMPT_INTERVAL_INCREMENT: Int = 5 * 1000 // 5 seconds
        private const val MAX_RETRY_COUNT = 2
    }
}
