/*
 * Robolectric tests that run a Flutter engine with LibertyPlugin added and use the plugin through
 * its method channel and its platform view. Before each test, setUp builds a new engine and adds
 * the plugin. After each test, tearDown detaches it from any activity. attachActivity hands the
 * engine a set-up FragmentActivity, which openAdInspector needs. showAdView records every call the
 * view sends to Dart as "method(arguments)" in dartCalls, then waits on the main looper until one
 * arrives, so the tests can compare that list and the view's children.
 */
package ca.elnelix.liberty

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import ca.elnelix.call
import ca.elnelix.runMainLooperUntil
import io.flutter.embedding.engine.FlutterEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class LibertyPluginTest {
    private lateinit var engine: FlutterEngine
    /**
     * Synchronized because the Dart-side handler appends to it while the test reads it. JUnit
     * makes a new test instance per test, so each test starts with an empty list.
     */
    private val dartCalls = Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun setUp() {
        engine = FlutterEngine(ApplicationProvider.getApplicationContext())
        engine.addPlugin(LibertyPlugin())
    }

    @After
    fun tearDown() = engine.detachFromActivity()

    private fun attachActivity() =
        engine.attachToActivity(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())

    private fun showAdView(viewId: Int, creationParams: Map<String, Any?>?): ViewGroup {
        // Listens on liberty_<viewId>, for example liberty_7 for view 7, which is the channel the
        // view is expected to call. It is registered before the view is created so that a call
        // sent during creation is not missed.
        engine.setDartMethodCallHandler("liberty_$viewId") { call, _ -> dartCalls += "${call.method}(${call.arguments})" }
        // "liberty-view" is the view type the plugin registers. creationParams may be null, and
        // adViewWithNothingToSearchSendsLoadFailed relies on that.
        val view = engine.createPlatformView("liberty-view", viewId, creationParams) as ViewGroup
        // Fails the test if no call is recorded before runMainLooperUntil gives up at its 5000
        // limit.
        assertTrue(runMainLooperUntil(5000) { dartCalls.isNotEmpty() })
        return view
    }

    @Test
    fun openAdInspectorOpensTheDebugMenu() {
        attachActivity()
        // With an activity attached, the call replies success with a null result and shows the
        // dialog checked on the next line.
        assertEquals("success(null)", engine.call("liberty", "openAdInspector", emptyMap<String, Any>()).toString())
        assertEquals("Ad inspector", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun openAdInspectorNeedsAnActivityAndOtherMethodsAreNotImplemented() {
        // No activity is attached, so the plugin has no Context and a cast inside it fails. The
        // reply is an error result carrying Kotlin's cast message.
        val reply = engine.call("liberty", "openAdInspector", emptyMap<String, Any>()).toString()
        assertEquals("error(error, null cannot be cast to non-null type android.content.Context)", reply)
        // A null argument map gets the same error reply as an empty one.
        assertEquals(reply, engine.call("liberty", "openAdInspector", null).toString())
        // Any method other than openAdInspector, such as loadAd, answers notImplemented whether
        // its arguments are null or empty.
        assertEquals("notImplemented", engine.call("liberty", "loadAd", null).toString())
        assertEquals("notImplemented", engine.call("liberty", "loadAd", emptyMap<String, Any>()).toString())
        // The failed call must not leave a dialog showing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun adViewShowsTheAdForTheQueryAndSendsItsPaddedHeight() {
        attachActivity()
        // Both the keyword and the category names feed the query. The expected query "Sofa Like
        // New Couches and futons" has lost the "-" and the "!" and holds "Sofa Like New" only
        // once, though the keyword and the second category both give it.
        val params = mapOf("searchKeyword" to "Sofa - Like New!", "categoryNames" to listOf("Couches and futons", "Sofa Like New"))
        val view = showAdView(7, params)
        // Polls already posted when the height is sent may send it again: each time the same.
        assertEquals(setOf("heightChanged(200)"), dartCalls.toSet())
        // The view's first child is a TextView whose text ends with that query in quotes.
        assertTrue((view.getChildAt(0) as TextView).text.endsWith("for \"Sofa Like New Couches and futons\""))
    }

    @Test
    fun adViewWithNothingToSearchSendsLoadFailed() {
        attachActivity()
        // Null creation params leave nothing to search, so exactly one loadFailed call with null
        // arguments is sent and the view gets no child.
        val view = showAdView(8, null)
        assertEquals(listOf("loadFailed(null)"), dartCalls)
        assertEquals(0, view.childCount)
    }
}
