/*
 * Loads an Ad Manager banner after first fetching Prebid demand for it, or reports a forced
 * backfill failure without fetching. loadAd hands off to fetchDemand, which restarts the Prebid ad
 * unit and, once the fetch succeeds or fails, posts the actual ad request to the main thread. The
 * adLoaded flag makes this happen once per plugin, and dispose stops auto refresh and blocks any
 * later fetch result from loading.
 */
package com.fenlelia.got.dfp_prebid

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Pair
import com.fenlelia.got.dfp.DfpAdViewPlugin
import com.fenlelia.got.dfp.DfpConfigurationApi
import com.fenlelia.got.dfp_prebid.prebid.OnPrebidFetchComplete
import com.fenlelia.got.dfp_prebid.prebid.PrebidSdkWrapper
import com.fenlelia.got.utils.logging.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.prebid.mobile.BannerAdUnit

internal class DfpPrebidAdViewPlugin(
    testMode: Boolean,
    debugMode: Boolean,
    context: Context,
    configuration: DfpPrebidConfiguration,
) : DfpAdViewPlugin<DfpConfigurationApi>(testMode, debugMode, context, configuration) {

    private var adUnit: BannerAdUnit? = null
    /**
     * Set by dispose; once it is true, fetch callbacks no longer post an ad request.
     */
    private var isDisposed: Boolean = false
    /**
     * Sizes left out of the size list sent to Prebid.
     */
    private val invalidPrebidSizes: Set<AdSize> = setOf(AdSize.FLUID)
    private val handler = Handler(Looper.getMainLooper())

    fun dispose() {
        stopAdUnitAutoRefresh()
        isDisposed = true
    }

    private fun stopAdUnitAutoRefresh() {
        adUnit?.let {
            it.stopAutoRefresh()
            adUnit = null
        }
    }


    override fun loadAd(
        adView: AdManagerAdView,
        adListener: AdListener
    ) {
        if (!adLoaded) {
            if (!forceBackfill) {
                adView.adListener = adListener
                val request = adRequestBuilder.build()
                fetchDemand(adView, request, adListener)
            } else {
                // The failure is posted to the calling thread's looper rather than raised inside
                // loadAd, and adLoaded is set first so later loadAd calls do nothing.
                Handler().post {
                    adLoaded = true
                    adListener.onAdFailedToLoad(
                        LoadAdError(
                            3,
                            "Prebid ad failed to load",
                            "Unknown",
                            null,
                            null
                        )
                    )
                }
            }
        }
    }

    private fun fetchDemand(
        adView: AdManagerAdView,
        request: AdManagerAdRequest,
        adListener: AdListener
    ) {
        // prebidConfigId and refreshTime must be non-null here, because the !! below throws
        // otherwise.
        val (
            prebidConfigId,
            refreshTime,
            targeting
        ) = configuration as DfpPrebidConfiguration

        // Stops any ad unit left from an earlier fetch before a new one replaces it.
        stopAdUnitAutoRefresh()

        val adUnitSizes = (configuration as DfpConfigurationApi)
            .gamAdSizes.filterNotNull()

        adUnit = PrebidSdkWrapper.getInstance().fetchDemand(
            request,
            prebidConfigId!!,
            refreshTime!!,
            targeting,
            getSizes(adUnitSizes.toTypedArray()),
            object : OnPrebidFetchComplete {
                override fun onFetchSuccess() {
                    // Only the first result that arrives while the plugin is not disposed posts a
                    // load; adLoaded is set either way, so any later result is ignored.
                    if (!adLoaded && !isDisposed) {
                        handler.post {
                            adView.loadAd(adRequestBuilder.build())
                        }
                    }
                    adLoaded = true
                }

                override fun onFetchError(errorMessage: String) {
                    if (!adLoaded && !isDisposed) {
                        handler.post {
                            // Without demand the ad is still requested; if building or loading
                            // throws, the error is logged and reported as a LoadAdError with code
                            // -1.
                            try {
                                val request = adRequestBuilder.build()
                                adView.loadAd(request)
                            } catch (e: Exception) {
                                val message = e.message ?: "Unable to load ad"
                                Logger.e("DfpPrebid", message, e)
                                adListener.onAdFailedToLoad(
                                    LoadAdError(
                                        -1,
                                        message,
                                        "",
                                        null,
                                        null
                                    )
                                )
                            }
                        }
                    }
                    adLoaded = true
                }
            }
        )
    }

    /**
     * For example, [320x50, FLUID] gives [(320,50)], [FLUID] alone gives [(0,0)], and an empty
     * array gives an empty list.
     */
    private fun getSizes(
        sizes: Array<AdSize>
    ): List<Pair<Int, Int>> {

        val list = mutableListOf<Pair<Int, Int>>()

        if (sizes.isEmpty()) {
            return list
        }

        for (i in sizes.indices) {
            if (!invalidPrebidSizes.contains(sizes[i])) {
                list.add(Pair(sizes[i].width, sizes[i].height))
            }
        }

        if (list.isEmpty()) {
            list.add(Pair(0, 0))
        }

        return list
    }

}
