package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

/**
 * The tokens of an OAuth token response.
 */
class OauthAuthentication(
    @SerializedName("id_token") val idToken: String? = null,
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("expires_in") val expirationTimeInSeconds: Long? = null
)
