/*
 * Each factory is bound to one page and builds a new LibertyAdProvider per call from that page,
 * the activity and the slot's param data. The companion holds one shared factory per page, made
 * once. The VIP factory is returned by two accessors, which give the same instance.
 */
package com.ebay.app.sponsoredAd.definitions

import android.app.Activity
import com.ebay.app.sponsoredAd.config.LibertyConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.LibertyAdProvider
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider

/** Gives the sponsored slots of one page the provider of their ads. */
class SponsoredAdFactory(private val page: LibertyConfig.Companion.Page) {
    fun createProvider(activity: Activity, paramData: SponsoredAdParamData): SponsoredAdProvider {
        // A new provider on each call, so a slot that reloads gets a fresh one rather than reusing
        // its old one.
        return LibertyAdProvider(activity, page, paramData)
    }

    companion object {
        private val srp = SponsoredAdFactory(LibertyConfig.Companion.Page.SRP)
        private val zsrp = SponsoredAdFactory(LibertyConfig.Companion.Page.ZSRP)
        private val vip = SponsoredAdFactory(LibertyConfig.Companion.Page.VIP)
        private val syi = SponsoredAdFactory(LibertyConfig.Companion.Page.SYI)

        fun getSrpStickyBottomAdFactory() = srp
        fun zsrpAdFactory() = zsrp
        fun vipAdFactory() = vip
        fun getVipDisplayBottomAdFactory() = vip
        fun getSyiCompleteAdFactory() = syi
    }
}
