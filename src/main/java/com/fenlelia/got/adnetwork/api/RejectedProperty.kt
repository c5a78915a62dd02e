/*
 * Sealed rejection record, so ValidationResult.report can match its subtypes exhaustively by type.
 */
package com.fenlelia.got.adnetwork.api

sealed interface RejectedProperty {
    val severity: Severity
    val propertyName: String
    val additionalMessage: String?
}
