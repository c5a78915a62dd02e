/*
 * Writes log entries to Android logcat under one fixed tag, calling the Log method that matches
 * each level and passing any throwable along. formatMessage folds the optional tag and details map
 * into the single message string.
 */
package com.fenlelia.got.utils.logging

import android.util.Log

@Suppress("DEPRECATION")
class AndroidLogHandlerImpl(override val logLevel: Logger.LogLevel) : Handler {

    override fun log(logLevel: Logger.LogLevel, logDetails: LogDetails) {
        val message = formatMessage(logDetails)
        val throwable = logDetails.throwable

        when (logLevel) {
            Logger.LogLevel.VERBOSE -> Log.v(LOGGER_TAG, message, throwable)
            Logger.LogLevel.DEBUG -> Log.d(LOGGER_TAG, message, throwable)
            Logger.LogLevel.INFO -> Log.i(LOGGER_TAG, message, throwable)
            Logger.LogLevel.WARN -> Log.w(LOGGER_TAG, message, throwable)
            Logger.LogLevel.ERROR -> Log.e(LOGGER_TAG, message, throwable)
        }
    }

    private fun formatMessage(logDetails: LogDetails): String {
        val tag = logDetails.tag
        val msg =
            if (logDetails.details.isNotEmpty()) "${logDetails.message}. Details: ${logDetails.details}" else logDetails.message

        // Example: tag "Net", message "fail", details {code=500} gives "[Net]: fail. Details:
        // {code=500}"; no tag, no message and no details gives an empty string.
        return when {
            tag != null -> "[$tag]: $msg"
            msg != null -> msg
            else -> ""
        }

    }

    private companion object {
        /**
         * Tag for all the SDK logs
         */
        @Deprecated("")
        private const val LOGGER_TAG = "GOT_SDK"
    }
}
