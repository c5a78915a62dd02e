/*
 * Tests the Adyen Drop-in plugin through a Flutter engine under Robolectric: showDropin starts
 * Drop-in's activity, and the reply to Dart waits until that activity returns a result, carrying
 * the payment the plugin's service received. Each test builds a fresh engine and activity. The
 * plugin has to be attached to the activity, since showDropin without one replies NO_ACTIVITY. The
 * failing cases check the error replies for bad or missing arguments and for unknown methods.
 */
package ca.elnelix.adyendropin.adyen_dropin

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import ca.elnelix.call
import ca.elnelix.runMainLooperUntil
import com.adyen.checkout.dropin.ui.DropInActivity
import io.flutter.embedding.engine.FlutterEngine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdyenDropinPluginTest {
    private lateinit var engine: FlutterEngine
    private lateinit var activity: FragmentActivity
    private val dropin = mapOf(
        "clientKey" to "test_ABCDEFGHIJKLMNOPQRSTUVWXYZ012345",
        "paymentMethods" to """{"paymentMethods":[{"type":"scheme","name":"Credit Card","brands":["visa","mc"]}]}""",
        "amount" to 2500,
        "currency" to "CAD",
        "isTestEnvironment" to true,
    )

    @Before
    fun setUp() {
        engine = FlutterEngine(ApplicationProvider.getApplicationContext())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        engine.addPlugin(AdyenDropinPlugin())
        // Attaching after the plugin is added gives it the activity it starts Drop-in from.
        engine.attachToActivity(activity)
    }

    @Test
    fun showDropinRepliesWithThePaymentTheShopperMade() {
        // The short wait only lets the call run; no reply is expected until Drop-in returns.
        val reply = engine.call("adyen_dropin", "showDropin", dropin, 300)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DropInActivity::class.java.name, started.intent.component!!.className)
        assertNull(reply.text)
        // Drop-in hands the shopper's payment to the plugin's service, then closes with a result.
        Robolectric.buildService(AdyenDropinService::class.java).create().get()
            .makePaymentsCall(JSONObject("""{"paymentMethod":{"type":"scheme","holderName":"J. Doe"},"storePaymentMethod":true}"""))
        // Returning RESULT_OK to the engine passes the result on to the plugin, which then replies
        // with what the service received.
        engine.onActivityResult(started.requestCode, Activity.RESULT_OK, null)
        runMainLooperUntil(100) { reply.text != null }
        val paymentMethod = """{"type":"scheme","holderName":"J. Doe"}"""
        // paymentMethod comes back as a JSON string rather than a map, and error SUCCESS marks the
        // completed payment.
        assertEquals(mapOf("paymentMethod" to paymentMethod, "storePaymentMethod" to true, "error" to "SUCCESS"), reply.value)
    }

    @Test
    fun badPaymentMethodsCancelledDropinAndUnknownMethodsAreReplied() {
        val badMethods = engine.call("adyen_dropin", "showDropin", dropin + ("paymentMethods" to "not json"))
        assertEquals(mapOf("error" to "PAYMENT_METHODS"), badMethods.value)
        val cancelled = engine.call("adyen_dropin", "showDropin", dropin, 300)
        engine.onActivityResult(shadowOf(activity).nextStartedActivityForResult.requestCode, Activity.RESULT_CANCELED, null)
        runMainLooperUntil(100) { cancelled.text != null }
        assertEquals(mapOf("storePaymentMethod" to false, "error" to "CANCELLED"), cancelled.value)
        assertEquals("notImplemented", engine.call("adyen_dropin", "closeDropin", null).toString())
        // Removing currency alone is enough to get INVALID_ARGUMENTS.
        assertEquals("error(INVALID_ARGUMENTS, Missing showDropin arguments)", engine.call("adyen_dropin", "showDropin", dropin - "currency").toString())
        // After detaching, showDropin has no activity to start Drop-in from.
        engine.detachFromActivity()
        assertEquals("error(NO_ACTIVITY, No activity is bound)", engine.call("adyen_dropin", "showDropin", dropin).toString())
    }
}
