/*
 * Front for Prebid that checks inputs before delegating to PrebidWrapper, with one shared instance
 * kept in the companion. A fetch with no ad sizes is refused at once through the listener's error
 * callback and returns null; otherwise the wrapper's result is returned. Initialisation runs only
 * for a non-blank account id, and any exception it throws is logged rather than propagated.
 */
package com.fenlelia.got.dfp_prebid.prebid

import android.content.Context
import android.util.Pair

import com.fenlelia.got.utils.logging.Logger

import org.prebid.mobile.BannerAdUnit

internal class PrebidSdkWrapper(
    private val prebidWrapper: PrebidWrapper
) {
    companion object {
        private val instance = PrebidSdkWrapper(PrebidWrapper())

        fun getInstance() = instance
    }

    fun fetchDemand(
        request: Any,
        configId: String,
        autoRefreshMillis: Int,
        userKeywords: Map<String, List<String>>,
        adSizes: List<Pair<Int, Int>>,
        listener: OnPrebidFetchComplete
    ): BannerAdUnit? = if (adSizes.isNotEmpty()) {
        run {
            prebidWrapper.fetchDemand(
                request,
                configId,
                autoRefreshMillis,
                userKeywords,
                adSizes,
                listener
            )
        }
    } else {
        // The listener hears the error synchronously, before null is returned to the caller.
        listener.onFetchError("Invalid/missing size in banner ad unit")
        null
    }

    fun clearRequests() {
        prebidWrapper.clearRequests()
    }

    fun initPrebid(applicationContext: Context, prebidConfig: PrebidConfig) {
        if (shouldInitializePrebid(prebidConfig)) {
            try {
                prebidWrapper.init(applicationContext, prebidConfig)
            } catch (e: Exception) {
                Logger.e("DfpPrebid", "Prebid initialisation error=${e.message}", e)
            }
        }
    }

    private fun shouldInitializePrebid(prebidConfig: PrebidConfig): Boolean = prebidConfig.prebidAccountId.isNotBlank()
}
