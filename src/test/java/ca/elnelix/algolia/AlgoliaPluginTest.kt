/*
 * Tests the Algolia plugin's init and search calls against a local SearchServer that serves the
 * records of a JSON file over HTTPS. The server starts once for the class and is used as the HTTPS
 * proxy, so the client's requests reach it. Each test gets a fresh engine and plugin, so no client
 * exists until init runs.
 */
package ca.elnelix.algolia

import algolia.SearchServer
import androidx.test.core.app.ApplicationProvider
import ca.elnelix.call
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
// The stand-in server's TLS runs on the JDK's own providers; Robolectric's Conscrypt would replace their EC keys
@ConscryptMode(ConscryptMode.Mode.OFF)
class AlgoliaPluginTest {
    private lateinit var engine: FlutterEngine

    @Before
    fun setUp() {
        engine = FlutterEngine(ApplicationProvider.getApplicationContext())
        engine.addPlugin(AlgoliaPlugin())
    }

    @Test
    fun searchAfterInitRepliesTheMatchingRecordsAsJson() {
        assertEquals("success(null)", engine.call("algolia", "init", listOf("EXAMPLEAPP", "example-search-key")).toString())
        // The partial query bik is expected to match records 1001 and 1002 from records.json.
        val reply = engine.call("algolia", "search", listOf("listings", "bik"))
        val hits = Json.parseToJsonElement(reply.value as String).jsonObject["hits"]!!.jsonArray
        assertEquals(listOf("1001", "1002"), hits.map { it.jsonObject["objectID"]!!.jsonPrimitive.content })
    }

    @Test
    fun errorsAreReplied() {
        assertEquals("error(AlgoliaPlugin, Missing arguments)", engine.call("algolia", "init", listOf("EXAMPLEAPP")).toString())
        assertEquals("notImplemented", engine.call("algolia", "browse", listOf("listings", "bike")).toString())
        // This runs before init on this test's fresh engine, so no client exists yet.
        assertEquals("error(AlgoliaPlugin, Client not initialized)", engine.call("algolia", "search", listOf("listings", "bike")).toString())
        engine.call("algolia", "init", listOf("EXAMPLEAPP", "example-search-key"))
        // An unknown index gets the server's error wrapped as AlgoliaNativeError; only its prefix
        // and message text are checked.
        val reply = engine.call("algolia", "search", listOf("no-such-index", "bike")).toString()
        assertTrue(reply, reply.startsWith("error(AlgoliaNativeError, ") && reply.contains("Index does not exist"))
    }

    companion object {
        private lateinit var server: SearchServer

        /**
         * One server serves every test in the class and is closed after the last one.
         */
        @BeforeClass @JvmStatic
        fun startServer() {
            server = SearchServer(File("stubs/algolia/records.json"), File("stubs/algolia/server.p12"))
            server.useAsHttpsProxy()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
