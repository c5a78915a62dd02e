/*
 * Metadata with Gson field names that pairs a configuration source with a millisecond timestamp
 * defaulting to creation time. emptyJsonMetadata uses the Empty source and -1.
 */
package com.fenlelia.got.adnetwork.api

import com.google.gson.annotations.SerializedName

data class TenantSettingsMetadata(
    @SerializedName("source")
    val source: ConfigurationSource,
    @SerializedName("timestamp")
    val timestamp: Long = System.currentTimeMillis()
) {
    companion object {
        val emptyJsonMetadata = TenantSettingsMetadata(
            source = ConfigurationSource.Empty,
            timestamp = -1
        )
    }
}
