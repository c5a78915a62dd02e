/*
 * Holds one log entry; detail returns a copy with one added pair, and a repeated key overwrites.
 */
package com.fenlelia.got.utils.logging

data class LogDetails(
    val tag: String? = null,
    val message: String? = null,
    val details: Map<String, String> = mapOf(),
    val throwable: Throwable? = null
) {

    fun detail(key: String, value: String) = copy(details = details + (key to value))
}
