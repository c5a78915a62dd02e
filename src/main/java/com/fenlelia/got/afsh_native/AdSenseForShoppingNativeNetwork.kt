package com.fenlelia.got.afsh_native

import android.app.Activity
import android.content.Context

import com.fenlelia.got.adnetwork.api.AbstractAdNetwork
import com.fenlelia.got.adnetwork.api.AdView
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Validator
import com.fenlelia.got.afsh_native.json.AdSubtypeJsonAdapter
import com.fenlelia.got.utils.gma.MobileAdsSdkInitializer
import com.google.gson.GsonBuilder

class AdSenseForShoppingNativeNetwork : AbstractAdNetwork<AdSenseForShoppingNativeConfiguration>() {

    override val adTypes: List<String> = listOf(
        AD_TYPE_AD_SENSE_FOR_SHOPPING_NATIVE
    )

    /**
     * Initializes the ad network.
     *
     * @param applicationContext the application context
     */
    override fun initialize(applicationContext: Context) {
        // Base setup runs first, then the Mobile Ads SDK is initialized with the same application
        // context.
        super.initialize(applicationContext)
        MobileAdsSdkInitializer.initialize(applicationContext)
    }

    /**
     * Get the [JsonDeserializer] for a particular ad type.
     *
     * @param adType         ad type for which the configuration needs to be retrieved
     * @return returns the [JsonDeserializer] for a particular ad type
     */
    override fun configurationDeserializer(adType: String): AdSenseForShoppingNativeDeserializer {
        // adType is ignored, since this network lists only the one ad type in adTypes.
        return AdSenseForShoppingNativeDeserializer
    }


    /**
     * Get the [Validator] for a particular ad type.
     *
     * @param adType          ad type for which the validator needs to be retrieved
     * @return returns the validator for the particular ad type
     */
    override fun configurationValidator(adType: String): Validator<AdSenseForShoppingNativeConfiguration> {
        // The same validator is returned whatever adType is passed.
        return AdSenseForShoppingNativeValidator
    }

    /**
     * Creates a new instance of [AdView] with the expected [Configuration].
     *
     * @param activity          the current activity
     * @param configuration        ad view configuration
     * @param adViewListener       the ad view listener
     * @param debugMessagesCallback the callback to be called with the debug messages for logging
     *
     * @return the generated AdView
     */
    override fun getAdView(activity: Activity, configuration: AdSenseForShoppingNativeConfiguration, adViewListener: AdViewListener, debugMessagesCallback: (message: String) -> Unit): AdView {
        // A new plugin is built on every call, so each view gets its own plugin carrying the
        // current testMode and debugMode.
        val adViewPlugin: AdSenseForShoppingNativeAdViewPlugin = AdSenseForShoppingNativeAdViewPlugin(testMode, debugMode, activity, configuration)
        return AdSenseForShoppingNativeAdView(activity, adViewListener, debugMessagesCallback, adViewPlugin)
    }

    override fun registerTypeAdapters(gsonBuilder: GsonBuilder) {
        // SubType is read and written through AdSubtypeJsonAdapter instead of Gson's default enum
        // handling.
        gsonBuilder.registerTypeAdapter(AdSenseForShoppingNativeConfiguration.SubType::class.java, AdSubtypeJsonAdapter())
    }

    companion object {
        const val TAG = "AdSenseForShopping-Native"
        /**
         * Must equal the configuration's default adType, or configurations would not match this
         * network.
         */
        const val AD_TYPE_AD_SENSE_FOR_SHOPPING_NATIVE = "afsh_native"

    }

}
