/*
 * Wraps a list of rejections, tells whether any of them is an error, and logs each one with its ad
 * type and settings id. A result from none() has no entries, so hasError is false and report logs
 * nothing.
 */
package com.fenlelia.got.adnetwork.api

import com.fenlelia.got.utils.logging.LogDetails
import com.fenlelia.got.utils.logging.Logger

data class ValidationResult(
    val rejectedProperties: List<RejectedProperty>
) {
    companion object {
        fun none(): ValidationResult = ValidationResult(emptyList())
    }

    /**
     * Only ERROR counts, so a result holding just WARN entries returns false.
     */
    fun hasError(): Boolean = rejectedProperties.any { it.severity == Severity.ERROR }

    fun report(adType: String, settingsId: String) {
        rejectedProperties.forEach { rejectedProperty ->
            val reason = when (rejectedProperty) {
                is MissingProperty -> "Missing property"
                is InvalidProperty -> "Invalid property"
            }

            // Inside run, propertyName and additionalMessage resolve to this rejection. A null
            // message is logged as N/A, and the severity picks the log level.
            rejectedProperty
                .run {
                    LogDetails(message = "Validation error: $reason")
                        .detail("reason", reason)
                        .detail("adType", adType)
                        .detail("settingsId", settingsId)
                        .detail("propertyName", propertyName)
                        .detail("additionalMessage", additionalMessage ?: "N/A")
                }
                .also {
                    when (rejectedProperty.severity) {
                        Severity.WARN -> Logger.w(it)
                        Severity.ERROR -> Logger.e(it)
                    }
                }
        }
    }
}
