/*
 * Tests the install-referrer plugin's init. It reads the referrer from the Play Store's referrer
 * service, hands it to campaign tracking (seen in the CampaignTrackingReceiver log) and marks the
 * check as done in shared preferences, so a later init skips it. Without a Play Store the flag
 * stays unset, which leaves the check for a later launch.
 */
package ca.elnelix.install_referrer

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import ca.elnelix.call
import ca.elnelix.runMainLooperUntil
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InstallReferrerPluginTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The checkedInstallReferrer flag is read from this preferences file to see whether the check
     * finished.
     */
    private val prefs = app.getSharedPreferences("installReferrer", Context.MODE_PRIVATE)
    private lateinit var engine: FlutterEngine

    @Before
    fun setUp() {
        engine = FlutterEngine(app)
        engine.addPlugin(InstallReferrerPlugin())
    }

    /** The device's Play Store, whose referrer service answers with the install's referrer. */
    private fun installPlayStore(referrer: String) {
        // The Play Store package and its referrer service are registered in Robolectric's package
        // manager so the referrer client can find and bind them.
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = service.packageName
            longVersionCode = 80837300
        })
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // Binding the service hands back this stub, whose override returns a Bundle with the given
        // referrer under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
    }

    @Test
    fun initHandsTheReferrerToCampaignTrackingOnce() {
        installPlayStore("utm_source=newsletter&utm_medium=email")
        // init replies at once and the referrer is read afterwards, so the test waits for the
        // flag.
        assertEquals("success(null)", engine.call("install_referrer", "init", null).toString())
        assertTrue(runMainLooperUntil(5000) { prefs.getBoolean("checkedInstallReferrer", false) })
        val logged = ShadowLog.getLogsForTag("CampaignTrackingReceiver").map { it.msg }
        assertEquals(listOf("campaign referrer: utm_source=newsletter&utm_medium=email"), logged)
        // A second init leaves the log at one entry: the referrer is handed on only once.
        assertEquals("success(null)", engine.call("install_referrer", "init", null).toString())
        // This idles the looper for the full 300 ms, since the condition is never true.
        runMainLooperUntil(300) { false }
        assertEquals(1, ShadowLog.getLogsForTag("CampaignTrackingReceiver").size)
    }

    @Test
    fun withoutPlayStoreTheCheckIsLeftForTheNextLaunch() {
        assertEquals("success(null)", engine.call("install_referrer", "init", null).toString())
        runMainLooperUntil(300) { false }
        assertFalse(prefs.getBoolean("checkedInstallReferrer", false))
        assertEquals("notImplemented", engine.call("install_referrer", "getReferrer", null).toString())
    }
}
