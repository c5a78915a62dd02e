/*
 * Calls a content provider through the app's ContentResolver under Robolectric, using its openid,
 * legacyToken and version paths. Each call runs on a new thread that is joined before returning,
 * and any exception is rethrown on the test thread so assertThrows still sees it. The tests check
 * that the source is lower-cased and trimmed, that an update applies in place only under the named
 * selection, that a legacy token is found and deleted by its type passed in selectionArgs, and
 * that unknown paths or missing values give null or IllegalArgumentException.
 */
package ecg.move.contentprovider.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/** The provider as the manifest declares it, called through a ContentResolver. */
@RunWith(RobolectricTestRunner::class)
class OpenIdTokenProviderTest {
    private val openId = Uri.parse("content://com.ebay.app.OpenIdProvider/openid")
    private val legacyToken = Uri.parse("content://com.ebay.app.OpenIdProvider/legacyToken")

    // Room refuses the main thread; other apps' calls arrive on binder threads.
    private fun <T> call(block: ContentResolver.() -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching { ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver.block() } }.join()
        // runCatching keeps the block's result or its exception, and getOrThrow rethrows that
        // exception here; join makes sure result was set before it is read.
        return result!!.getOrThrow()
    }

    /**
     * Every column is read as a string by index, and use closes the cursor even if a read throws;
     * an empty cursor gives an empty list.
     */
    private fun Cursor.rows(): List<List<String?>> = use { c -> List(c.count) { i -> c.moveToPosition(i); List(c.columnCount) { c.getString(it) } } }

    @Test
    fun openIdResponseIsStoredForItsSourceAndUpdatedInPlace() {
        val values = ContentValues().apply { put("app.source", " Sister.App "); put("auth.response", "{\"id_token\":\"a\"}") }
        assertNotNull(call { insert(openId, values) })
        // The third column, ELNELIX_CA, was not among the inserted values, so the provider adds it
        // itself.
        assertEquals(listOf(listOf("sister.app", "{\"id_token\":\"a\"}", "ELNELIX_CA")), call { query(openId, null, null, null, null)!!.rows() })

        val update = ContentValues().apply { put("auth.response", "{\"id_token\":\"b\"}") }
        // The selection is a name the provider checks, not an SQL clause; any other name throws
        // IllegalArgumentException, as the next check shows.
        assertEquals(1, call { update(openId, update, "selection.response", null) })
        assertEquals(listOf(listOf("sister.app", "{\"id_token\":\"b\"}", "ELNELIX_CA")), call { query(openId, null, null, null, null)!!.rows() })
        assertThrows(IllegalArgumentException::class.java) { call { update(openId, update, "other", null) } }
        assertEquals("vnd.android.cursor.item/vnd.openid.item", call { getType(openId) })
    }

    @Test
    fun versionAnswersTheSchemaVersion() {
        val version = Uri.parse("content://com.ebay.app.OpenIdProvider/version")
        assertEquals(listOf(listOf("4")), call { query(version, null, null, null, null)!!.rows() })
    }

    @Test
    fun legacyTokenComesBackByTypeAndIsDeleted() {
        val values = ContentValues().apply { put("legacy.token.type", "CAPI"); put("legacy.token.value", "token"); put("legacy.token.source", "sister.app") }
        assertNotNull(call { insert(legacyToken, values) })
        // The filter goes in selectionArgs, the fourth argument of query and the third of delete,
        // with the selection left null.
        val byType = arrayOf("legacy.token.type=CAPI")
        assertEquals(listOf(listOf("sister.app", "token")), call { query(legacyToken, null, null, byType, null)!!.rows() })
        assertEquals(1, call { delete(legacyToken, null, byType) })
        assertEquals(emptyList<List<String?>>(), call { query(legacyToken, null, null, byType, null)!!.rows() })
    }

    @Test
    fun unknownPathsAndMissingValuesAreRefused() {
        val unknown = Uri.parse("content://com.ebay.app.OpenIdProvider/other")
        assertNull(call { insert(unknown, ContentValues().apply { put("auth.response", "x") }) })
        assertNull(call { query(unknown, null, null, null, null) })
        assertNull(call { insert(openId, null) })
        assertNull(call { insert(legacyToken, ContentValues().apply { put("legacy.token.value", "token") }) })
        // A legacy query without the type filter throws instead of returning every token.
        assertThrows(IllegalArgumentException::class.java) { call { query(legacyToken, null, null, null, null) } }
    }
}
