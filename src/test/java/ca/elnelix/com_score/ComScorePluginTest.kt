/*
 * Tests the comScore plugin's replies: init needs a non-empty publisherId and accepts an empty
 * appName, and tagView needs its arguments.
 */
package ca.elnelix.com_score

import androidx.test.core.app.ApplicationProvider
import ca.elnelix.call
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComScorePluginTest {
    private lateinit var engine: FlutterEngine

    @Before
    fun setUp() {
        engine = FlutterEngine(ApplicationProvider.getApplicationContext())
        engine.addPlugin(ComScorePlugin())
    }

    @Test
    fun initThenTagViewReplySuccess() {
        // appName may be empty, yet leaving the key out fails, as the next test shows.
        assertEquals("success(null)", engine.call("com_score", "init", mapOf("publisherId" to "1234567", "appName" to "")).toString())
        assertEquals("success(null)", engine.call("com_score", "tagView", mapOf("categoryName" to "Guitars")).toString())
    }

    @Test
    fun missingArgumentsAndUnknownMethodsAreReplied() {
        val missing = "error(ComScorePluginError, Missing arguments)"
        // An empty publisherId counts as missing, the same as an absent key.
        assertEquals(missing, engine.call("com_score", "init", mapOf("publisherId" to "", "appName" to "Classifieds")).toString())
        assertEquals(missing, engine.call("com_score", "init", mapOf("publisherId" to "1234567")).toString())
        // tagView with no argument map fails with the same missing-arguments error as init.
        assertEquals(missing, engine.call("com_score", "tagView", null).toString())
        assertEquals("notImplemented", engine.call("com_score", "tagPage", null).toString())
    }
}
