package ca.elnelix

import algolia.SearchServer
import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import ca.elnelix.adyendropin.adyen_dropin.AdyenDropinPlugin
import ca.elnelix.adyendropin.adyen_dropin.AdyenDropinService
import ca.elnelix.algolia.AlgoliaPlugin
import ca.elnelix.com_score.ComScorePlugin
import ca.elnelix.install_referrer.InstallReferrerPlugin
import ca.elnelix.liberty.LibertyPlugin
import io.flutter.embedding.engine.FlutterEngine
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File

/**
 * The example: the host's part for the five Flutter plugins and no more. It loads each plugin into the stand-in
 * engine as the app's plugin registrant does, attaches the host activity, sends each plugin's method calls as Dart
 * does (one of them with an argument missing) and prints each reply. It sits among the tests because it runs under
 * Robolectric, a test library. Run: mvn -B -q test -Dtest=FlutterPluginsExample
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the Algolia stand-in's TLS runs on the JDK's own providers
class FlutterPluginsExample {
    private val engine = FlutterEngine(ApplicationProvider.getApplicationContext())

    private fun send(channel: String, method: String, arguments: Any?) =
        println("$channel.$method($arguments) -> ${engine.call(channel, method, arguments)}")

    @Test
    fun run() {
        SearchServer(File("stubs/algolia/records.json"), File("stubs/algolia/server.p12")).use { server ->
            server.useAsHttpsProxy()
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            engine.attachToActivity(activity)
            listOf(LibertyPlugin(), InstallReferrerPlugin(), AdyenDropinPlugin(), AlgoliaPlugin(), ComScorePlugin())
                .forEach(engine::addPlugin)

            send("liberty", "openAdInspector", emptyMap<String, Any>())
            var fromView: String? = null
            engine.setDartMethodCallHandler("liberty_1") { call, _ -> fromView = "${call.method}(${call.arguments})" }
            engine.createPlatformView("liberty-view", 1, mapOf("searchKeyword" to "mountain bike"))
            runMainLooperUntil(5000) { fromView != null }
            println("liberty-view 1 -> Dart on liberty_1: $fromView")

            send("install_referrer", "init", null)

            val dropin = mapOf(
                "clientKey" to "test_ABCDEFGHIJKLMNOPQRSTUVWXYZ012345", "amount" to 2500, "currency" to "CAD",
                "paymentMethods" to """{"paymentMethods":[{"type":"scheme","name":"Credit Card"}]}""",
                "isTestEnvironment" to true)
            val payment = Reply()
            engine.dartInvokeMethod("adyen_dropin", "showDropin", dropin, payment)
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(activity).nextStartedActivityForResult
            println("adyen_dropin.showDropin($dropin) started ${started.intent.component?.className}")
            Robolectric.buildService(AdyenDropinService::class.java).create().get()
                .makePaymentsCall(JSONObject("""{"paymentMethod":{"type":"scheme"},"storePaymentMethod":false}"""))
            engine.onActivityResult(started.requestCode, Activity.RESULT_OK, null)
            println("  Drop-in closed after the payment -> $payment")

            send("algolia", "init", listOf("EXAMPLEAPP", "example-search-key"))
            send("algolia", "search", listOf("listings", "bike"))

            send("com_score", "init", mapOf("publisherId" to "1234567", "appName" to "Classifieds"))
            send("com_score", "tagView", mapOf("categoryName" to "Sporting goods"))
            send("com_score", "tagView", emptyMap<String, Any>())
        }
    }
}
