/*
 * Turns an OauthAuthentication into a UserAuthentication by reading email, user id and session
 * state from the JSON carried in the access token's second dot-separated segment. The StateUtils
 * and SharedIdContentProvider passed to the constructor decide whether the raw tokens are also
 * saved. A token whose payload cannot be read yields an empty authentication instead of an error.
 */
package com.ebay.app.userAccount.models.mapping

import android.util.Base64
import com.ebay.app.common.data.EntityMapper
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.userAccount.authorization.SharedIdContentProvider
import com.ebay.app.userAccount.models.OauthAccessBody
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.OauthBody
import com.ebay.app.userAccount.models.UserAuthentication
import com.google.gson.GsonBuilder

class OauthUserAuthenticationMapper(
    private val stateUtils: StateUtils = StateUtils(),
    private val sharedIdContentProvider: SharedIdContentProvider = SharedIdContentProvider.getInstance()
) : EntityMapper<UserAuthentication, OauthAuthentication> {

    /**
     * Returns null rather than throwing when the token has fewer than two segments or when
     * decoding or parsing fails. For example, with "a.b.c" it decodes "b" as URL-safe Base64,
     * reads the bytes as UTF-8 and parses the result with Gson.
     */
    private fun getOauthAccessBody(accessToken: String): OauthAccessBody? {
        return try {
            val accessTokenParts = accessToken.split(".")
            if (accessTokenParts.size > 1) {
                val oauthAccessBodyJson = Base64.decode(accessTokenParts[1], Base64.URL_SAFE).toString(Charsets.UTF_8)
                GsonBuilder().create().fromJson(oauthAccessBodyJson, OauthAccessBody::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun getOauthBody(accessToken: String): OauthBody? {
        return try {
            val accessTokenParts = accessToken.split(".")
            if (accessTokenParts.size > 1) {
                val oauthBodyJson = Base64.decode(accessTokenParts[1], Base64.URL_SAFE).toString(Charsets.UTF_8)
                GsonBuilder().create().fromJson(oauthBodyJson, OauthBody::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun mapFromRaw(oauthAuthentication: OauthAuthentication?): UserAuthentication {
        val idToken = oauthAuthentication?.idToken ?: ""
        val accessToken = oauthAuthentication?.accessToken ?: ""
        val refreshToken = oauthAuthentication?.refreshToken ?: ""
        // A missing expiration defaults to 0 seconds.
        val expirationTimeInSeconds = oauthAuthentication?.expirationTimeInSeconds ?: 0L

        val oauthAccessBody = getOauthAccessBody(accessToken)

        // An empty access token splits into a single empty segment, so a null input always ends
        // here with emptyUserAuth.
        return if (oauthAccessBody == null) {
            UserAuthentication.emptyUserAuth()
        } else {
            // Tokens are saved through StateUtils only when the shared-id provider is disabled.
            // Reaching this branch means the token was non-empty, so oauthAuthentication is
            // non-null.
            if (!sharedIdContentProvider.isEnabled()) {
                stateUtils.saveOauthAuthentication(oauthAuthentication)
            }
            UserAuthentication(
                oauthAccessBody.email,
                oauthAccessBody.userId,
                accessToken, refreshToken,
                oauthAccessBody.sessionState,
                expirationTimeInSeconds,
                oauthAuthentication
            )
        }
    }
}
