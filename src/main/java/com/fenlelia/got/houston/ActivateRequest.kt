/*
 * Request body for one experiment activation, with the Gson names shown; platform defaults to
 * ANDROID and userId to null.
 */
package com.fenlelia.got.houston

import com.google.gson.annotations.SerializedName

internal data class ActivateRequest(
    @SerializedName("platform") val platform: String = "ANDROID",
    @SerializedName("experiment") val experiment: String,
    @SerializedName("group") val group: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("userId") val userId: String? = null
)
