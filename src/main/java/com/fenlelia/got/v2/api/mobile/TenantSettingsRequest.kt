/*
 * Request body serialised by Gson. The device and user ids go out as "deviceId" and "userId", and
 * default Gson omits null fields.
 */
package com.fenlelia.got.v2.api.mobile

import com.google.gson.annotations.SerializedName

data class TenantSettingsRequest(
    @SerializedName("experimentGroups")
    val experimentGroups: Map<String, String>? = null,
    @SerializedName("dynamicConditions")
    val dynamicConditions: Map<String, String>,
    @SerializedName("deviceId")
    val houstonDeviceId: String? = null,
    @SerializedName("userId")
    val houstonUserId: String? = null
)
