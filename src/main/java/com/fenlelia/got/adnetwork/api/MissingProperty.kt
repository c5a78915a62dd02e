/*
 * Returns a MissingProperty only when a check fails and null otherwise, so callers can collect the
 * results and drop the nulls. The null check and the null-or-empty check both reduce to rejectIf.
 */
package com.fenlelia.got.adnetwork.api

data class MissingProperty(
    override val severity: Severity,
    override val propertyName: String,
    override val additionalMessage: String? = null
) : RejectedProperty {
    companion object {
        fun rejectIf(
            condition: Boolean,
            severity: Severity,
            propertyName: String,
            additionalMessage: String? = null
        ) = if (condition) MissingProperty(severity, propertyName, additionalMessage) else null

        fun rejectIfNull(
            property: Any?,
            severity: Severity,
            propertyName: String,
            additionalMessage: String? = null
        ) = rejectIf(property == null, severity, propertyName, additionalMessage)

        /**
         * Rejects a collection that is null, empty or holds only nulls. For example, listOf(null,
         * null) is rejected, while listOf(null, 1) returns null.
         */
        fun rejectIfNullOrEmpty(
            property: Collection<Any?>?,
            severity: Severity,
            propertyName: String,
            additionalMessage: String? = null
        ) = rejectIf(
            property == null || property.isEmpty() || property.filterNotNull().isEmpty(),
            severity,
            propertyName,
            additionalMessage
        )
    }
}
