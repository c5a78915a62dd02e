package com.ebay.app.common.adDetails.views.presenters

import android.view.View
import ca.elnelix.liberty.SponsoredAdPlacement
import com.ebay.app.common.adDetails.PageType
import com.ebay.app.common.adDetails.views.AdDetailsAdTab
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.adTabs.getAllBannerAdSlots
import com.ebay.app.common.models.ad.adTabs.getAllWebViewAdSlots
import com.ebay.app.common.models.ad.adTabs.hasBannerAdSlots
import com.ebay.app.common.models.ad.adTabs.hasWebViewAdSlots
import com.ebay.app.sponsoredAd.models.DfpParamData

/**
 * The ad's slots as tabs: its web slots, then its banner slots with the targeting of the page's
 * advertising tab. An ad without slots shows none.
 */
class AdDetailsAdTabPresenter(private val view: AdDetailsAdTab) {

    fun onAdLoaded(ad: Ad, loadInfo: PageType?) {
        view.removeAllViews()
        val slots = ad.adSlots.orEmpty()
        if (slots.hasWebViewAdSlots()) {
            view.addWebViewAdSlots(slots.getAllWebViewAdSlots())
        }
        if (slots.hasBannerAdSlots()) {
            view.addBannerAdSlots(slots.getAllBannerAdSlots(), DfpParamData(SponsoredAdPlacement.VIP_ADVERTISING_TAB, ad).apply {
                put("page", (loadInfo ?: PageType.VIP).name)
            })
        }
        view.visibility = if (slots.isEmpty()) View.GONE else View.VISIBLE
    }
}
