/*
 * Plugs GAM display ads into the ad network framework. It starts the Mobile Ads SDK after base
 * initialization and parses configurations through DfpDeserializer with an AdSize adapter. It
 * checks them with DfpValidator and wraps each one in a DfpAdView backed by a DfpAdViewPlugin.
 */
package com.fenlelia.got.dfp

import android.app.Activity
import android.content.Context
import com.fenlelia.got.adnetwork.api.AbstractAdNetwork
import com.fenlelia.got.adnetwork.api.AdView
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.Validator
import com.fenlelia.got.utils.gma.AdSizeJsonAdapter
import com.fenlelia.got.utils.gma.MobileAdsSdkInitializer
import com.google.android.gms.ads.AdSize
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

open class DfpNetwork : AbstractAdNetwork<DfpConfiguration>() {

    override val adTypes = listOf(AD_TYPE_DFP)

    override fun initialize(applicationContext: Context) {
        super.initialize(applicationContext)
        MobileAdsSdkInitializer.initialize(applicationContext)
    }

    /**
     * adType is ignored here and below: every type gets the same deserializer and validator
     * objects.
     */
    override fun configurationDeserializer(adType: String): JsonDeserializer<Configuration> = DfpDeserializer

    override fun configurationValidator(adType: String): Validator<DfpConfiguration> = DfpValidator

    override fun getAdView(
        activity: Activity,
        configuration: DfpConfiguration,
        adViewListener: AdViewListener,
        debugMessagesCallback: (String) -> Unit
    ): AdView {
        // The plugin and the view both get the application context rather than the activity; the
        // plugin takes testMode and debugMode from the base network.
        val adViewPlugin = DfpAdViewPlugin<DfpConfigurationApi>(
            testMode = testMode,
            debugMode = debugMode,
            context = activity.applicationContext,
            configuration = configuration
        )
        return DfpAdView(
            context = activity.applicationContext,
            adViewListener = adViewListener,
            debugMessagesCallback,
            adViewPlugin
        )
    }

    override fun registerTypeAdapters(gsonBuilder: GsonBuilder) {
        // Needed so that gamAdSizes entries, which are AdSize objects, can be read from JSON.
        gsonBuilder.registerTypeAdapter(AdSize::class.java, AdSizeJsonAdapter)
    }

    companion object {

        const val TAG = "DFP"

        /**
         * Matches the default adType in DfpConfiguration.
         */
        const val AD_TYPE_DFP = "display"
    }
}
