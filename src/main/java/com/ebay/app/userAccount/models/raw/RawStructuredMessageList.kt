package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

/**
 * PAPI list of the structured (ready-made) messages a user can send.
 */
class RawStructuredMessageList(
    @field:SerializedName("structuredMessages") val structuredMessages: List<RawStructuredMessage>
) {
    class RawStructuredMessage(
        @field:SerializedName("id") val id: String,
        @field:SerializedName("localizedMessage") val localizedMessage: String
    )
}
