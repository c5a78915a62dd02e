/*
 * Registers a handler on the "adyen_dropin" channel and tracks the current activity binding so it
 * can launch Drop-in and receive its activity result. A showDropin call parks its Result in
 * flutterResult. The parse-failure path, the no-activity path or onActivityResult later answers it
 * and clears the field. The payment outcome reaches onActivityResult through shared preferences
 * written by AdyenDropinService, which the plugin reads and then clears. Activity lifecycle
 * callbacks add and remove the result listener, so it is registered only while an activity is
 * attached.
 */
package ca.elnelix.adyendropin.adyen_dropin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.components.model.PaymentMethodsApiResponse
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.core.api.Environment
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInConfiguration
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject

/**
 * Bridges the "adyen_dropin" channel to Adyen Drop-in. A showDropin call is answered when
 * drop-in returns an activity result or its payment methods fail to parse, and with an error
 * when an argument or the activity is missing.
 */
class AdyenDropinPlugin : FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
  private lateinit var channel : MethodChannel
  private lateinit var context: Context
  /**
   * Created in onAttachedToEngine, so it must exist before onActivityResult reads the stored
   * outcome.
   */
  private lateinit var sharedPrefHelper: AdyenDropinSharedPreferencesHelper
  private var activity: Activity? = null
  private var activityBinding: ActivityPluginBinding? = null
  /**
   * Pending showDropin reply, kept across the Drop-in activity and set to null after each reply
   * here so a later callback does not answer it again.
   */
  private var flutterResult: Result? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "adyen_dropin")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
    sharedPrefHelper = AdyenDropinSharedPreferencesHelper(context)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "showDropin") {
      val clientKey: String? = call.argument("clientKey")
      val paymentMethods: String? = call.argument("paymentMethods")
      val amount: Int? = call.argument("amount")
      val currency: String? = call.argument("currency")
      val isTestEnvironment: Boolean? = call.argument("isTestEnvironment")

      // All five arguments must be present. Any null one answers INVALID_ARGUMENTS and Drop-in is
      // not launched.
      if (clientKey != null
        && paymentMethods != null
        && amount != null
        && currency != null
        && isTestEnvironment != null) {
        // Stored before launching because the reply arrives asynchronously, from onActivityResult
        // or the failure paths in showDropIn.
        flutterResult = result
        showDropIn(clientKey, paymentMethods, amount, currency, isTestEnvironment)
      } else {
        result.error("INVALID_ARGUMENTS", "Missing showDropin arguments", null)
      }
    } else {
      result.notImplemented()
    }
  }

  private fun showDropIn(
    clientKey: String,
    paymentMethods: String,
    amount: Int,
    currency: String,
    isTestEnvironment: Boolean
  ) {
    val pm: PaymentMethodsApiResponse
    try {
      // paymentMethods must be JSON object text. A parse or deserialize failure replies with
      // success carrying {"error": "PAYMENT_METHODS"}, not a channel error, so the caller must
      // inspect the map.
      pm = PaymentMethodsApiResponse.SERIALIZER.deserialize(JSONObject(paymentMethods))
    } catch (e: Throwable) {
      Log.e("AdyenDropinPlugin", "Payment methods JSON deserialization failed", e)
      flutterResult?.success(hashMapOf("error" to "PAYMENT_METHODS"))
      flutterResult = null
      return
    }

    // isTestEnvironment true selects TEST, otherwise UNITED_STATES, and the same choice is applied
    // to the Drop-in configuration below.
    val cardConfiguration = CardConfiguration.Builder(context, clientKey)
      .setEnvironment(if (isTestEnvironment) Environment.TEST else Environment.UNITED_STATES)
      .build()
    val paymentAmount = Amount()
    paymentAmount.currency = currency
    // The amount is passed to Amount unchanged, with no unit conversion here.
    paymentAmount.value = amount
    val builder = DropInConfiguration.Builder(
      context,
      AdyenDropinService::class.java,
      clientKey
    )
      .setAmount(
        paymentAmount
      )
      .setEnvironment(if (isTestEnvironment) Environment.TEST else Environment.UNITED_STATES)
    val dropInConfiguration = builder.addCardConfiguration(cardConfiguration).build()

    // Drop-in starts only while an activity is bound. Without one the call is answered with an
    // error.
    activity?.let { DropIn.startPayment(it, pm, dropInConfiguration) } ?: run {
      flutterResult?.error("NO_ACTIVITY", "No activity is bound", null)
      flutterResult = null
    }
  }

  // Intercepts activity result from drop-in and passing on result to Flutter
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // Results for other request codes return false so other listeners can handle them.
    if (requestCode != DropIn.DROP_IN_REQUEST_CODE) return false
    // If AdyenDropinService stored nothing, as when Drop-in closes without a payment call,
    // paymentMethod is null, storePaymentMethod is false and error falls back to "CANCELLED".
    // After a payment call, error is "SUCCESS".
    val paymentMethod = sharedPrefHelper.paymentMethod
    val storePaymentMethod = sharedPrefHelper.storePaymentMethod
    val error = sharedPrefHelper.error
    val response = hashMapOf<String, Any>()
    // paymentMethod is the JSON text of the component's paymentMethod object and is added only
    // when stored, while storePaymentMethod is always added.
    paymentMethod?.let { response["paymentMethod"] = it }
    response["storePaymentMethod"] = storePaymentMethod
    error?.let { response["error"] = it }

    // Cleared before replying so the next session starts empty. Otherwise a cancelled later
    // session would report this session's stored payment.
    sharedPrefHelper.clear()
    flutterResult?.success(response)
    flutterResult = null
    return true
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    unbindActivityBinding()
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    bindActivityBinding(binding)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // The listener is removed here and added again in onReattachedToActivityForConfigChanges,
    // which also picks up the new Activity instance.
    unbindActivityBinding()
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    bindActivityBinding(binding)
  }

  override fun onDetachedFromActivity() {
    unbindActivityBinding()
  }

  private fun bindActivityBinding(binding: ActivityPluginBinding) {
    this.activity = binding.activity
    this.activityBinding = binding
    addActivityResultListener(binding)
  }

  private fun unbindActivityBinding() {
    // Uses the old binding before it is nulled, so the listener is removed from the binding it was
    // added to.
    activityBinding?.removeActivityResultListener(this)
    activity = null
    activityBinding = null
  }

  private fun addActivityResultListener(activityBinding: ActivityPluginBinding) {
    activityBinding.addActivityResultListener(this)
  }
}
