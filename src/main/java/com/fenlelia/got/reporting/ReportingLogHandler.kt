/*
 * Forwards warning and error log entries to the reporting backend in the background. log maps the
 * level to a report type and drops every other level. report then launches a coroutine that builds
 * the request, posts it and records the outcome in the local log instead of throwing. buildDetails
 * merges app metadata, the stack trace, the caller's details and the message into one string map.
 * create picks the host by environment and runs the work on the IO dispatcher.
 */
package com.fenlelia.got.reporting

import android.util.Log
import com.fenlelia.got.utils.logging.Handler
import com.fenlelia.got.utils.logging.LogDetails
import com.fenlelia.got.utils.logging.Logger.LogLevel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ReportingLogHandler(
    override val logLevel: LogLevel,
    private val reportingApi: ReportingApi,
    private val appVersion: String,
    private val appVersionCode: String?,
    private val sdkVersion: String,
    dispatcher: CoroutineDispatcher,
) : Handler {

    /**
     * Each report runs as its own coroutine in this scope, so log returns at once without waiting
     * on the network.
     */
    private val scope = CoroutineScope(dispatcher)

    override fun isLoggable(level: LogLevel): Boolean {
        return super.isLoggable(level)
    }

    override fun log(logLevel: LogLevel, logDetails: LogDetails) {
        // Only WARN and ERROR are reported; any other level returns before a request is built.
        val type = when (logLevel) {
            LogLevel.WARN -> ReportingType.WARNING
            LogLevel.ERROR -> ReportingType.ERROR
            else -> return
        }

        report(type = type, logDetails = logDetails)
    }

    private fun report(type: ReportingType, logDetails: LogDetails) {
        scope.launch {
            try {
                val response = reportingApi.report(
                    reportingRequest = ReportingRequest(
                        platform = "ANDROID",
                        type = type,
                        sdkVersion = sdkVersion,
                        details = buildDetails(logDetails)
                    )
                )
                if (response.isSuccessful) {
                    Log.i(TAG, "Report sent successfully")
                } else {
                    Log.w(TAG, "Unable to send report, response code ${response.code()}")
                }
            } catch (exception: Exception) {
                // Any Exception from the call or its conversion is only logged and not rethrown,
                // so a failed report does not propagate out of the coroutine.
                Log.w(TAG, "Unable to send report: ${exception.message}", exception)
            }
        }
    }

    private fun buildDetails(logDetails: LogDetails): Map<String, String> {
        val details = mutableMapOf<String, String>()
        details["appVersion"] = appVersion
        appVersionCode?.let { details["appVersionCode"] = it }
        logDetails.throwable?.let { details["stacktrace"] = it.stackTraceToString() }
        // Caller details are added last, so on a key clash they replace appVersion, appVersionCode
        // or stacktrace. For example, details holding appVersion=x override the handler's own
        // value.
        val allDetails = (details + logDetails.details).toMutableMap()

        // An explicit "message" entry in the log details takes precedence over the log message
        logDetails.message?.let { message ->
            if (allDetails.containsKey("message").not()) {
                allDetails["message"] = message
            }
        }

        return allDetails.toMap()
    }

    companion object {

        const val TAG = "ReportingLogHandler"

        fun create(
            reportingEnvironment: ReportingEnvironment,
            tenant: String,
            appVersion: String,
            appVersionCode: String?,
            logLevel: LogLevel = LogLevel.WARN
        ): ReportingLogHandler {
            // A JVM system property, when set, overrides the built-in host for the chosen
            // environment.
            val reportingApi = when (reportingEnvironment) {
                ReportingEnvironment.NON_PROD -> ReportingApiFactory().produce(
                    reportingHost = System.getProperty("got.reporting.NON_PROD.url") ?: BuildConfig.REPORTING_URL_NONPROD,
                    tenant = tenant,
                )

                ReportingEnvironment.PROD -> ReportingApiFactory().produce(
                    reportingHost = System.getProperty("got.reporting.PROD.url") ?: BuildConfig.REPORTING_URL_PROD,
                    tenant = tenant,
                )
            }

            return ReportingLogHandler(
                logLevel = logLevel,
                reportingApi = reportingApi,
                appVersion = appVersion,
                appVersionCode = appVersionCode,
                sdkVersion = "3.2.4",
                Dispatchers.IO
            )
        }
    }
}
