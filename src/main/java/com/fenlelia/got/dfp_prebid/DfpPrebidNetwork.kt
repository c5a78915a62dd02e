/*
 * Plugs a Prebid-backed display network into the ad framework. On initialize it starts the Mobile
 * Ads SDK and the Prebid SDK. It also tells Gson how to read DfpPrebidConfiguration and AdSize
 * from JSON. For each configuration it builds a plugin and wraps it in a DfpPrebidAdView. Test and
 * debug flags from the base class are passed into every plugin, and Prebid state lives in the
 * PrebidSdkWrapper singleton, which clearRequests also acts on.
 */
package com.fenlelia.got.dfp_prebid

import android.app.Activity
import android.content.Context
import com.fenlelia.got.adnetwork.api.AbstractAdNetwork
import com.fenlelia.got.adnetwork.api.AdView
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Validator
import com.fenlelia.got.dfp_prebid.prebid.PrebidConfig
import com.fenlelia.got.dfp_prebid.prebid.PrebidSdkWrapper
import com.fenlelia.got.utils.gma.AdSizeJsonAdapter
import com.fenlelia.got.utils.gma.MobileAdsSdkInitializer
import com.google.android.gms.ads.AdSize
import com.google.gson.GsonBuilder

/**
 * This network implementation provides Prebid SDK serving
 * for DfpPrebidConfiguration configurations.
 *
 * @property prebidConfig configuration for Prebid Sdk.
 */
class DfpPrebidNetwork(
    private val prebidConfig: PrebidConfig,
) : AbstractAdNetwork<DfpPrebidConfiguration>() {

    /**
     * Matches the adType default of DfpPrebidConfiguration.
     */
    override val adTypes = listOf(AD_TYPE_DFP_PREBID)

    override fun initialize(applicationContext: Context) {
        // Base initialization runs first. Then the Mobile Ads SDK is started before Prebid is set
        // up with the config given to the constructor.
        super.initialize(applicationContext)
        MobileAdsSdkInitializer.initialize(applicationContext)
        PrebidSdkWrapper.getInstance().initPrebid(applicationContext, prebidConfig)
    }

    /**
     * The same deserializer is returned whatever adType is asked for.
     */
    override fun configurationDeserializer(adType: String): DfpPrebidDeserializer =
        DfpPrebidDeserializer

    override fun configurationValidator(adType: String): Validator<DfpPrebidConfiguration> =
        DfpPrebidValidator

    override fun getAdView(
        activity: Activity,
        configuration: DfpPrebidConfiguration,
        adViewListener: AdViewListener,
        debugMessagesCallback: (String) -> Unit,
    ): AdView {
        // The application context, not the activity, is passed to both the plugin and the view.
        val dfpPrebidAdViewPlugin = DfpPrebidAdViewPlugin(
            testMode = testMode,
            debugMode = debugMode,
            context = activity.applicationContext,
            configuration = configuration,
        )
        return DfpPrebidAdView(
            context = activity.applicationContext,
            adViewListener = adViewListener,
            debugMessagesCallback = debugMessagesCallback,
            plugin = dfpPrebidAdViewPlugin,
        )
    }

    override fun registerTypeAdapters(gsonBuilder: GsonBuilder) {
        gsonBuilder.registerTypeAdapter(AdSize::class.java, AdSizeJsonAdapter)
    }

    fun clearRequests() {
        PrebidSdkWrapper.getInstance().clearRequests()
    }

    companion object {
        /**
         * Ad type handled by this network.
         */
        const val AD_TYPE_DFP_PREBID = "display_prebid_server"

        /**
         * Log tag for this network.
         */
        const val TAG = "DfpPrebid"
    }
}
