/*
 * Holds the outcome of one Drop-in payment call in the private "ADYEN" preferences file so the
 * plugin's activity-result callback can read it. Saves and clears use commit, which writes
 * synchronously before returning.
 */
package ca.elnelix.adyendropin.adyen_dropin

import android.content.Context
import android.content.SharedPreferences

class AdyenDropinSharedPreferencesHelper(private val context: Context) {
  private val sharedPref: SharedPreferences

  init {
    sharedPref = context.getSharedPreferences("ADYEN", Context.MODE_PRIVATE)
  }

  fun savePaymentInfo(
    paymentMethod: String,
    storePaymentMethod: Boolean,
    error: String
  ) {
    val editor = sharedPref.edit()
    editor.putString("paymentMethod", paymentMethod)
    editor.putBoolean("storePaymentMethod", storePaymentMethod)
    editor.putString("error", error)
    editor.commit()
  }

  val paymentMethod: String?
    get() = sharedPref.getString("paymentMethod", null)
  val storePaymentMethod: Boolean
    get() = sharedPref.getBoolean("storePaymentMethod", false)
  /**
   * The "CANCELLED" default applies only when no error key is stored.
   */
  val error: String?
    get() = sharedPref.getString("error", "CANCELLED")

  fun clear() {
    val editor = sharedPref.edit()
    editor.clear()
    editor.commit()
  }
}
