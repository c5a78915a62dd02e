/*
 * Turns a plugin-driven native shopping ad into a BaseAdView whose view is an empty LinearLayout
 * that the plugin later fills. The plugin gets the placement position during init. loadAd clears
 * the finished flag and hands the plugin one listener that is built at construction. That
 * listener's callbacks move to the main thread, mark the plugin's cached request finished, and
 * report load, failure or click to the AdViewListener. Each report carries a configuration clone
 * taken when the callback fired.
 */
package com.fenlelia.got.afsh_native

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.fenlelia.got.adnetwork.api.AdRequestStatus
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.BaseAdView
import com.google.android.gms.ads.afsn.AdListener

class AdSenseForShoppingNativeAdView(context: Context,
                                     adViewListener: AdViewListener,
                                     debugMessagesCallback: (message: String) -> Unit,
                                     private val plugin: AdSenseForShoppingNativeAdViewPlugin) : BaseAdView<AdSenseForShoppingNativeConfiguration>(plugin.configuration, adViewListener, "AFSh Native", debugMessagesCallback) {

    /**
     * The callbacks read adView only inside posted runnables, so it is assigned before they use
     * it, even though this listener is created first.
     */
    private val adListener: AdListener = createAdListener()

    init {
        plugin.setPosition(plugin.configuration.metadata.placement.position)
    }

    private val adView: LinearLayout = LinearLayout(context).also {
        setDebugText(AdRequestStatus.AD_VIEW_CREATED)
    }

    override val view: View get() = adView

    override fun loadAd() {
        isRequestFinished = false
        plugin.loadAd(adView.context, adListener)
        setDebugText(AdRequestStatus.AD_REQUESTED)
    }

    private fun createAdListener(): AdListener {
        val mainHandler = Handler(Looper.getMainLooper())
        return object : AdListener() {
            override fun onAdLoaded() {
                // Cloned on the calling thread before posting, so the listener sees the
                // configuration as it was when the callback fired.
                val config = plugin.configuration.clone()

                mainHandler.post {
                    plugin.setCacheRequestFinished()
                    // Guards against repeated onAdLoaded calls, so the view is filled and reported
                    // once per loadAd; queued requests are still served afterwards.
                    if (!isRequestFinished) {
                        plugin.createAdView(adView)
                        adViewListener.onAdLoaded(config)
                        setDebugText(AdRequestStatus.AD_LOADED)
                        isRequestFinished = true
                    }
                    plugin.loadMoreAdsIfNeeded()
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                val config = plugin.configuration.clone()

                mainHandler.post {
                    plugin.setCacheRequestFinished()
                    // Failure is reported only when no ad already fills this view's position;
                    // otherwise the earlier ad stays and only the queue head is failed.
                    if (!plugin.hasAdInPositionPopulated(plugin.configuration.metadata.placement.position)) {
                        setDebugText(getDebugErrorMessage(errorCode))
                        isRequestFinished = true
                        adViewListener.onAdFailedToLoad(config, AdSenseForShoppingNativeException(errorCode = errorCode, message = "Ad failed to load with code=`$errorCode`"))
                    }
                    plugin.failedAdToPopulateForAdsInQueue()
                }
            }

            // Leaving the application is reported as a click.
            override fun onAdLeftApplication() {
                val config = plugin.configuration.clone()

                mainHandler.post {
                    adViewListener.onAdClicked(config)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the plugin's cached controller map.
        plugin.clearCache()
    }
}
