/*
 * Starts the Google Mobile Ads SDK at most once and sets which devices get test ads. A
 * synchronized check of a volatile flag skips repeat calls. The default listener logs each
 * adapter's status once startup completes. addTestDeviceIds builds a new request configuration
 * from only the ids passed in.
 */
package com.fenlelia.got.utils.gma

import android.content.Context
import com.fenlelia.got.utils.logging.Logger
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAdsSdkInitializer {
    @Volatile private var initialized = false

    private val defaultListener = OnInitializationCompleteListener {
        Logger.i("Mobile Ads SDK has been initialised")

        val statusMap = it.adapterStatusMap

        for ((key, value) in statusMap) {
            Logger.d("Adapter: $key: description: ${value?.description}, latency: ${value?.latency}")
        }
    }

    fun initialize(context: Context) {
        initialize(context, defaultListener)
    }

    @Synchronized
    fun initialize(
        context: Context,
        onInitializationCompleteListener: OnInitializationCompleteListener
    ) {
        if (initialized) {
            Logger.d("Mobile Ads SDK was already initialized")
            return
        }

        Logger.i("Initializing Mobile Ads SDK")
        // The application context is passed so the SDK keeps no reference to a short-lived
        // Activity.
        MobileAds.initialize(context.applicationContext, onInitializationCompleteListener)
        // Set only after the call returns, so if initialize throws, a later call tries again.
        initialized = true
    }

    /**
     * [addEmulator] default is set to false, if it's `true` then it adds the id for emulator [AdRequest.DEVICE_ID_EMULATOR] to [RequestConfiguration.testDeviceIds] list.
     */
    fun addTestDeviceIds(
        addEmulator: Boolean = false,
        ids: List<String> = emptyList()
    ) {
        val configBuilder = RequestConfiguration.Builder()
        // Copied into a mutable list so the emulator id can be appended without changing the
        // caller's list.
        val testDeviceIds = ids.toMutableList()
        if (addEmulator) {
            testDeviceIds.add(AdRequest.DEVICE_ID_EMULATOR)
        }
        val requestConfiguration = configBuilder.setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(requestConfiguration)
    }
}
