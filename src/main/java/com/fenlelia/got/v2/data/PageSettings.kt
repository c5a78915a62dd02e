/*
 * Describes one page type's settings as read by Gson: its category ids, per-position settings and
 * an optional experiment and group, under the keys set by SerializedName.
 */
package com.fenlelia.got.v2.data

import com.google.gson.annotations.SerializedName

internal data class PageSettings(
    @SerializedName("pageType")
    val page: String,
    @SerializedName("categoryIds")
    val categories: List<String> = emptyList(),
    @SerializedName("positionSettings")
    val positionSettings: List<PositionSettings> = emptyList(),
    @SerializedName("experiment")
    val experiment: String? = null,
    @SerializedName("group")
    val group: String? = null
)
