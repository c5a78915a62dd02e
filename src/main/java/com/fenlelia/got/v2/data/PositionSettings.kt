/*
 * Holds one position's settings; preloadFactor has no SerializedName, so Gson uses its field name
 * as the key.
 */
package com.fenlelia.got.v2.data

import com.google.gson.annotations.SerializedName

internal data class PositionSettings(
    @SerializedName("primarySettingsId")
    val primarySettingsId: String,
    @SerializedName("backfillSettingsId")
    val backfillSettingsId: String?,
    @SerializedName("position")
    val position: Int,
    val preloadFactor: Int?,
)
