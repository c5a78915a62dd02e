package com.ebay.app.sponsoredAd.models

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.common.models.AdInterface
import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView

/** A sponsored row of the results: its ad is loaded through Liberty when the row is first shown. */
class LibertyAdPlaceholder(private val paramData: SponsoredAdParamData) :
    SponsoredAdPlaceholder(AdInterface.AdProvider.LIBERTY_AD) {
    private var provider: SponsoredAdProvider? = null
    private var adView: View? = null
    private var slot: SponsoredAdLoaderView? = null

    /** Shows the row's ad in the row's frame, loading it the first time. */
    fun showIn(frame: FrameLayout) {
        frame.removeAllViews()
        val loaderView = SponsoredAdLoaderView(frame.context)
        frame.addView(loaderView)
        slot = loaderView
        adView?.let { loaderView.showAd(it) }
        if (provider == null) {
            val newProvider = SponsoredAdFactory.getSrpStickyBottomAdFactory().createProvider(frame.context as Activity, paramData)
            provider = newProvider
            newProvider.getAd(object : SponsoredAdProvider.AdListener {
                override fun onAdLoaded(sponsoredAd: SponsoredAd) {
                    adView = sponsoredAd.adView
                    slot?.showAd(sponsoredAd.adView)
                }

                override fun onError() {
                    slot?.hideAd()
                }
            })
        }
    }
}
