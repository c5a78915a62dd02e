/*
 * Wraps the plugin's Ad Manager banner view as a BaseAdView. Construction registers this object
 * for app events and builds one AdListener. loadAd hands that listener to the plugin, and the
 * listener forwards load, failure and click results to the AdViewListener while updating the debug
 * text. App events parsed as backfill go through the same failure path. Lifecycle calls reach the
 * underlying view after the base class handles them.
 */
package com.fenlelia.got.dfp

import android.content.Context
import android.view.View
import com.fenlelia.got.adnetwork.api.AdRequestStatus
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.BaseAdView
import com.fenlelia.got.dfp.utils.parsers.DfpAppEventParser
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AppEventListener

open class DfpAdView(
    context: Context,
    adViewListener: AdViewListener,
    debugMessagesCallback: (debugMessage: String) -> Unit,
    protected val plugin: DfpAdViewPlugin<DfpConfigurationApi>,
    adType: String = "dfp"
) : BaseAdView<DfpConfigurationApi>(
        configuration = plugin.configuration,
        adViewListener = adViewListener,
        type = adType,
        debugMessagesCallback = debugMessagesCallback),
    AppEventListener {

    protected val dfpView = plugin.getDfpView(context)
    private val adListener: AdListener

    override val view: View get() = dfpView

    init {
        // This is posted to the view's message queue, so AD_REQUESTED is shown after the
        // AD_VIEW_CREATED set at the end of init.
        dfpView.post { setDebugText(AdRequestStatus.AD_REQUESTED) }
        dfpView.appEventListener = this

        adListener = createAdListener()

        setDebugText(AdRequestStatus.AD_VIEW_CREATED)
    }

    private fun createAdListener(): AdListener {
        // The clone is taken once, when the listener is built, and every callback from this
        // listener reports that same object.
        val adConfiguration = plugin.configuration.clone()
        return object: AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                adViewListener.onAdClicked(adConfiguration)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                setDebugText(BaseAdView.getDebugErrorMessage(loadAdError.code))
                adViewListener.onAdFailedToLoad(adConfiguration, DfpException(
                    errorCode = loadAdError.code,
                    errorMessage = loadAdError.message,
                    domain = loadAdError.domain,
                    responseInfo = "${loadAdError.responseInfo}",
                    message = "Ad failed to load. Cause:$loadAdError"
                ))
                // Both load outcomes mark the request finished; a click does not.
                isRequestFinished = true
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                adViewListener.onAdLoaded(adConfiguration)
                setDebugText(AdRequestStatus.AD_LOADED)
                isRequestFinished = true
            }
        }
    }

    override fun loadAd() {
        plugin.loadAd(dfpView, adListener)
        setDebugText(AdRequestStatus.AD_REQUESTED)
    }

    override fun onAppEvent(name: String, info: String) {
        when (DfpAppEventParser.isBackfillEvent(name, info)){
            // A backfill event becomes a no-fill load failure, so the AdViewListener receives it
            // exactly as it would a real failed request.
            DfpAppEventParser.AppEvent.Backfill -> adListener.onAdFailedToLoad(LoadAdError(
                    AdRequest.ERROR_CODE_NO_FILL,
                    "DFP ad failed to load",
                    "Unknown",
                    null,null
            ))
            // Unlike the listener's click path, this takes a fresh clone at the time of the event.
            DfpAppEventParser.AppEvent.Other -> adViewListener.onAdClicked(plugin.configuration.clone())
            else -> return
        }
    }

    override fun onResume() {
        super.onResume()
        dfpView.resume()
    }

    override fun onPause() {
        super.onPause()
        dfpView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        dfpView.destroy()
    }
}
