package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

/**
 * The claims of an OAuth access token that identify the user and the login session.
 */
class OauthAccessBody(
    @SerializedName("email") val email: String? = null,
    @SerializedName("sub") val userId: String? = null,
    @SerializedName("session_state") val sessionState: String? = null
)
