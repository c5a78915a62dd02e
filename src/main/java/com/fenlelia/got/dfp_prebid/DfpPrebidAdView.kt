/*
 * Ad view that loads through the prebid plugin and forwards the ad listener's click, load and
 * failure callbacks to the view's listener. It updates the debug text and marks the request
 * finished after a load or a failure. On destroy it also disposes the plugin when that plugin is
 * the prebid plugin, so pending demand results no longer load an ad.
 */
package com.fenlelia.got.dfp_prebid

import android.content.Context
import com.fenlelia.got.adnetwork.api.AdRequestStatus
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.dfp.DfpAdView
import com.fenlelia.got.dfp.DfpAdViewPlugin
import com.fenlelia.got.dfp.DfpConfigurationApi
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class DfpPrebidAdView(
    context: Context,
    adViewListener: AdViewListener,
    debugMessagesCallback: (String) -> Unit,
    plugin: DfpAdViewPlugin<DfpConfigurationApi>
) : DfpAdView(context, adViewListener, debugMessagesCallback, plugin, "dfp-prebid") {

    override fun loadAd() {

        // Snapshot taken before the request, so clicks and loads report the configuration as it
        // was when loading began; the failure path clones afresh instead.
        val configuration = plugin.configuration.clone()
        plugin.loadAd(
            dfpView,
            object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    adViewListener
                        .onAdClicked(configuration)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)

                    val exception = DfpPrebidException(
                        errorCode = loadAdError.code,
                        errorMessage = loadAdError.message,
                        domain = loadAdError.domain,
                        responseInfo = loadAdError.responseInfo.toString(),
                        message = "Ad failed to load. Cause:${loadAdError}"
                    )

                    adViewListener
                        .onAdFailedToLoad(plugin.configuration.clone(), exception)
                    setDebugText(loadAdError.message)
                    isRequestFinished = true
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adViewListener
                        .onAdLoaded(configuration)
                    setDebugText(AdRequestStatus.AD_LOADED)
                    isRequestFinished = true
                }

            }

        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the ad unit's auto refresh and marks the plugin disposed.
        if (plugin is DfpPrebidAdViewPlugin) {
            (plugin as DfpPrebidAdViewPlugin).dispose()
        }
    }


}
