/*
 * Data class for a logged-in user's identity, tokens and expiry, so equals, hashCode and copy
 * cover all seven properties.
 */
package com.ebay.app.userAccount.models

/**
 * A logged-in user's identity and tokens.
 */
data class UserAuthentication(
    val email: String?,
    val userId: String?,
    val accessToken: String?,
    val refreshToken: String?,
    val sessionState: String?,
    val expirationTimeInSeconds: Long,
    val oauthAuthentication: OauthAuthentication?
) {
    companion object {
        /**
         * JvmStatic lets Java call UserAuthentication.emptyUserAuth() directly. The result has
         * empty strings, an expiry of 0 and no OAuth response.
         */
        @JvmStatic
        fun emptyUserAuth() = UserAuthentication("", "", "", "", "", 0L, null)
    }
}
