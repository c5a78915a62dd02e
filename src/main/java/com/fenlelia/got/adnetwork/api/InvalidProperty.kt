package com.fenlelia.got.adnetwork.api

/**
 * Equality covers severity, property name and message, so duplicate rejections compare equal.
 */
data class InvalidProperty(
    override val severity: Severity,
    override val propertyName: String,
    override val additionalMessage: String? = null,
) : RejectedProperty {

    /**
     * A passing check yields null, so a list of checks reduces to rejections with filterNotNull.
     */
    companion object {

        /**
         * This function will return an instance of [InvalidProperty] if the given condition matches, otherwise null.
         */
        fun rejectIf(
            condition: Boolean,
            severity: Severity,
            propertyName: String,
            additionalMessage: String? = null,
        ) = if (condition) {
            InvalidProperty(
                severity = severity,
                propertyName = propertyName,
                additionalMessage = additionalMessage,
            )
        } else {
            null
        }
    }
}
