/*
 * Supplies a rejection message lazily: missing and invalid call it only when they build a
 * rejection.
 */
package com.fenlelia.got.adnetwork.api

fun interface ValidationMessage<T> {
    fun validationMessage(): String
}
