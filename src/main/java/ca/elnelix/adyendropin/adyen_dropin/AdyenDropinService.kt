package ca.elnelix.adyendropin.adyen_dropin

import com.adyen.checkout.dropin.service.DropInService
import com.adyen.checkout.dropin.service.DropInServiceResult
import org.json.JSONObject

class AdyenDropinService : DropInService() {
  override fun makePaymentsCall(paymentComponentJson: JSONObject): DropInServiceResult {
    val sharedPrefHelper = AdyenDropinSharedPreferencesHelper(this)
    // getJSONObject and getBoolean throw JSONException if "paymentMethod" or "storePaymentMethod"
    // is absent.
    val paymentMethod = paymentComponentJson.getJSONObject("paymentMethod").toString()
    val storePaymentMethod = paymentComponentJson.getBoolean("storePaymentMethod").toString() == "true"

    // We are not making the actual payment here. The payment info is stored so that it can be
    // passed to Flutter via the onActivityResult callback.
    sharedPrefHelper.savePaymentInfo(paymentMethod, storePaymentMethod, "SUCCESS")
    // Finished closes drop-in, which delivers the activity result the plugin reads.
    return DropInServiceResult.Finished("SUCCESS")
  }
}
