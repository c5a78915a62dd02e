/*
 * Exposes stored OpenID auth responses, a version record and legacy tokens to other apps through a
 * content provider whose authority is the app's package name plus ".OpenIdProvider". onCreate
 * registers three paths and obtains the three DAOs from the shared database; every other call
 * dispatches on the matched path code. Values are read from ContentValues keys or from "key=value"
 * selection args, with the issuer defaulting to ELNELIX_CA when absent. insert, update, delete and
 * query all lock on the provider instance, and onCreate must succeed before any of them, since the
 * DAOs are lateinit.
 */
package ecg.move.contentprovider.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import ecg.move.contentprovider.api.model.Issuer
import ecg.move.contentprovider.api.model.LegacyType
import ecg.move.contentprovider.normalizeSource
import ecg.move.contentprovider.orDefault
import ecg.move.contentprovider.persistence.Database
import ecg.move.contentprovider.persistence.dao.LegacyTokenDAO
import ecg.move.contentprovider.persistence.dao.OpenIdDAO
import ecg.move.contentprovider.persistence.dao.VersionDAO
import ecg.move.contentprovider.persistence.entity.LegacyTokenEntity
import ecg.move.contentprovider.persistence.entity.OpenIdEntity
import ecg.move.contentprovider.response

internal class OpenIdTokenProvider : ContentProvider() {
    companion object {
        /**
         * Match codes; a bare path and the same path with one extra segment map to the same code,
         * so any trailing segment such as a row id is ignored.
         */
        private const val OPEN_ID_CODE = 1
        private const val VERSION_CODE = 2
        private const val LEGACY_TOKEN_CODE = 3

        /**
         * Path segments used both for matching and for building the public content URIs.
         */
        private const val OpenId = "openid"
        private const val Version = "version"
        private const val LegacyToken = "legacyToken"

        /**
         * Serve as cursor column names, ContentValues keys and selection-arg keys.
         */
        private const val APP_SOURCE = "app.source"
        private const val AUTH_RESPONSE = "auth.response"
        private const val OPENID_ISSUER = "openid.issuer"
        private const val OPENID_VERSION = "openid.version"
        private const val LEGACY_TOKEN_TYPE = "legacy.token.type"
        private const val LEGACY_TOKEN_VALUE = "legacy.token.value"
        private const val LEGACY_TOKEN_SOURCE = "legacy.token.source"
        /**
         * The only selection string that update accepts for the openid path.
         */
        private const val SELECTION_RESPONSE = "selection.response"

        private fun authority(packageName: String) = "$packageName.OpenIdProvider"

        fun openIdUri(packageName: String) = contentUri(packageName, OpenId)

        fun versionUri(packageName: String) = contentUri(packageName, Version)

        fun legacyTokenUri(packageName: String) = contentUri(packageName, LegacyToken)

        private fun contentUri(packageName: String, path: String): Uri =
            Uri.parse("content://${authority(packageName)}/$path")
    }

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    private lateinit var openIdDAO: OpenIdDAO
    private lateinit var versionDAO: VersionDAO
    private lateinit var legacyTokenDAO: LegacyTokenDAO

    override fun onCreate(): Boolean {
        // With no context this returns false and leaves the DAOs uninitialized, so any later call
        // touching them throws UninitializedPropertyAccessException.
        context?.let { ctx ->
            val packageName = ctx.packageName
            uriMatcher.addURI(authority(packageName), OpenId, OPEN_ID_CODE)
            uriMatcher.addURI(authority(packageName), "$OpenId/*", OPEN_ID_CODE)

            uriMatcher.addURI(authority(packageName), Version, VERSION_CODE)
            uriMatcher.addURI(authority(packageName), "$Version/*", VERSION_CODE)

            uriMatcher.addURI(authority(packageName), LegacyToken, LEGACY_TOKEN_CODE)
            uriMatcher.addURI(authority(packageName), "$LegacyToken/*", LEGACY_TOKEN_CODE)

            Database.instanceHolder.getInstance(ctx).run {
                openIdDAO = openIdDAO()
                versionDAO = versionDAO()
                legacyTokenDAO = legacyTokenDAO()
            }

            return true
        }

        return false
    }

    override fun getType(uri: Uri): String? =
        when (uriMatcher.match(uri)) {
            // All three paths report single-item MIME types; unmatched URIs report null.
            OPEN_ID_CODE -> "vnd.android.cursor.item/vnd.openid.item"
            VERSION_CODE -> "vnd.android.cursor.item/vnd.version.item"
            LEGACY_TOKEN_CODE -> "vnd.android.cursor.item/vnd.legacyToken.item"
            else -> null
        }

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Null values insert nothing and yield a null URI.
        if (values == null) {
            return null
        }

        val rowId =
            when (uriMatcher.match(uri)) {
                // The version path and unmatched URIs fall through to -1L, so they never insert.
                OPEN_ID_CODE -> insertOpenIdValues(values)
                LEGACY_TOKEN_CODE -> insertLegacyTokenValues(values)
                else -> -1L
            }

        // -1L means nothing was stored; otherwise the row id is appended, e.g. id 5 on
        // ".../openid" gives ".../openid/5".
        return if (-1L != rowId) {
            ContentUris.withAppendedId(uri, rowId)
        } else {
            null
        }
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        if (null != values && OPEN_ID_CODE == uriMatcher.match(uri)) {
            updateOpenIdValues(values, selection)
        } else {
            0
        }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // Returned for the version path and unmatched URIs.
        val rowsUpdated = 0
        synchronized(this) {
            return when (uriMatcher.match(uri)) {
                OPEN_ID_CODE -> openIdDAO.delete(getIssuer(selectionArgs))
                // Unlike the openid case, a missing token type throws IllegalArgumentException
                // instead of using a default.
                LEGACY_TOKEN_CODE -> legacyTokenDAO.delete(getLegacyTokenType(selectionArgs))
                else -> rowsUpdated
            }
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? =
        synchronized(this) {
            when (uriMatcher.match(uri)) {
                OPEN_ID_CODE -> {
                    // A lookup with no match still returns an empty cursor; null is returned only
                    // for an unmatched URI.
                    val cursor = MatrixCursor(arrayOf(APP_SOURCE, AUTH_RESPONSE, OPENID_ISSUER), 1)
                    val issuer = getIssuer(selectionArgs)
                    openIdDAO.findByIssuer(issuer)?.also { entity ->
                        cursor.addRow(arrayOf(entity.appSource, entity.authResponse, entity.issuer))
                    }
                    cursor
                }
                VERSION_CODE -> {
                    val cursor = MatrixCursor(arrayOf(OPENID_VERSION), 1)
                    versionDAO.getVersion()?.also { entity ->
                        cursor.addRow(arrayOf(entity.version))
                    }
                    cursor
                }
                LEGACY_TOKEN_CODE -> {
                    val cursor = MatrixCursor(arrayOf(LEGACY_TOKEN_SOURCE, LEGACY_TOKEN_VALUE), 1)
                    val type = getLegacyTokenType(selectionArgs)
                    legacyTokenDAO.findByType(type)?.also { entity ->
                        cursor.addRow(arrayOf(entity.source, entity.value))
                    }
                    cursor
                }
                else -> null
            }
        }

    private fun insertLegacyTokenValues(values: ContentValues): Long {
        // Only the CAPI type is stored; a missing or different type returns -1L, so insert returns
        // null.
        val type = values.getAsString(LEGACY_TOKEN_TYPE)
        return when (type) {
            LegacyType.CAPI.name -> {
                val value = values.getAsString(LEGACY_TOKEN_VALUE)
                val source = values.getAsString(LEGACY_TOKEN_SOURCE)
                legacyTokenDAO.insert(LegacyTokenEntity(value, source, type))
            }
            else -> {
                -1L
            }
        }
    }

    private fun insertOpenIdValues(values: ContentValues): Long {
        val authResponse = values.getAsString(AUTH_RESPONSE).orDefault()
        val appSourceValue = values.getAsString(APP_SOURCE)
        val appSource = appSourceValue.normalizeSource()
        // A missing issuer, or one that is not a String, falls back to ELNELIX_CA.
        val issuer = values.get(OPENID_ISSUER) as? String ?: Issuer.ELNELIX_CA.name
        val openIdEntity = OpenIdEntity(authResponse, appSource, issuer)
        return openIdDAO.insert(openIdEntity)
    }

    private fun updateOpenIdValues(values: ContentValues, selection: String?): Int {
        val issuer = values.get(OPENID_ISSUER) as? String ?: Issuer.ELNELIX_CA.name
        // When no entity exists for the issuer this returns 0 before the selection is checked, so
        // an unknown selection throws only if a matching row exists.
        return openIdDAO.findByIssuer(issuer)?.let { entity ->
            val updatedEntity =
                when (selection) {
                    SELECTION_RESPONSE -> createUpdateResponseEntity(values, entity, issuer)
                    else -> throw IllegalArgumentException("unknown selection $selection")
                }

            // createUpdateResponseEntity always returns non-null, so the fallback to 0 applies
            // only to its nullable type.
            updatedEntity?.let { openIdDAO.update(it) } ?: 0
        } ?: 0
    }

    // Selection args are "key=value" pairs; the value of the first matching key is used.
    private fun getIssuer(selectionArgs: Array<String>?): String = selectionArgs?.firstOrNull { it.startsWith(OPENID_ISSUER) }?.split("=")?.last() ?: Issuer.ELNELIX_CA.name
    /**
     * split("=").last() takes the text after the final "=", so "legacy.token.type=CAPI" gives
     * "CAPI" and "openid.issuer=a=b" gives "b"; matching is by prefix, so a longer key starting
     * with the same text also matches.
     */
    private fun getLegacyTokenType(selectionArgs: Array<String>?): String = selectionArgs?.firstOrNull { it.startsWith(LEGACY_TOKEN_TYPE) }?.split("=")?.last()
        ?: throw IllegalArgumentException("selection ($selectionArgs) does not contain token type")

    /**
     * Keeps the stored app source, takes the issuer from the caller, and uses the new auth
     * response or, via orDefault, the stored entity's response.
     */
    private fun createUpdateResponseEntity(contentValues: ContentValues, storedEntity: OpenIdEntity, issuer: String): OpenIdEntity? {
        val appSource = storedEntity.appSource
        val payload = contentValues.getAsString(AUTH_RESPONSE).orDefault(storedEntity.response())
        return OpenIdEntity(payload, appSource, issuer)
    }
}
