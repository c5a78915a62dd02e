package com.ebay.app.common.push.fcm

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.JobIntentService
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.utils.bundle.BundleHelper
import com.ebay.app.common.utils.Logger

/**
 * Handles messages received from Firebase/FCM by logging them and passing them on to CAPIPushProvider to be dealt
 * with like any other notification.
 */
object EcgFcmServerMessages {
    private val TAG = Logger.getTag(EcgFcmServerMessages::class.java)

    // The CAPI push provider handles the received push notifications
    private val pushProvider: PushProviderFactory.PushProvider = PushProviderFactory.instance.capiPushProvider

    fun handleMessage(message: Bundle) {
        logMessage(message)
        pushProvider.processMessage(message)
    }

    fun handlePushIntent(context: Context, intent: Intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Oreo on the message is handled right away; older versions hand the intent to EcgFcmListenerService
            val extras = intent.extras ?: Bundle()
            handleMessage(extras)
        } else {
            // The job id comes from a fixed string's hashCode, so every enqueue for this service
            // uses the same id.
            JobIntentService.enqueueWork(
                context,
                ComponentName(context.packageName, EcgFcmListenerService::class.java.name),
                "EcgFcmListenerService".hashCode(),
                intent)
        }
    }

    private fun logMessage(bundle: Bundle) {
        Logger.log(TAG, "Received notification msg: $bundle")
        val logMap = BundleHelper.toMap(bundle)
        for (mapApiContact in logMap.entries) {
            val key = mapApiContact.key
            val value = mapApiContact.value
            // A null value logs an empty class name instead of failing.
            Logger.log(TAG, String.format("%s %s (%s)", key, value, value?.javaClass?.name ?: ""))
        }
    }
}
