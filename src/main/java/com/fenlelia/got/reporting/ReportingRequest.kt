/*
 * Holds the JSON body that Gson serializes for one reporting POST.
 */
package com.fenlelia.got.reporting

internal data class ReportingRequest(
    val platform: String,
    val type: ReportingType,
    val sdkVersion: String,
    val details: Map<String, String>
)
