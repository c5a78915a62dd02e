/*
 * Loads one slot's ad through the Liberty SDK for the SponsoredAdProvider base. shouldLoad checks
 * the page's switch in LibertyConfig and whether the SDK's remote configuration has loaded. loadAd
 * builds a page config from the slot's category and supported configurations and turns the SDK's
 * result into listener calls. The requested SDK ad is kept in one field that loadAd sets and
 * destroyAd detaches and clears.
 */
package com.ebay.app.sponsoredAd.providers

import android.app.Activity
import com.belrevex.commercialsdk.Liberty
import com.belrevex.commercialsdk.ads_configuration.AdPageConfig
import com.belrevex.commercialsdk.model.base.AdConfiguration
import com.ebay.app.sponsoredAd.config.LibertyConfig
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.models.SponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.liberty.LibertyWrapper
import com.ebay.liberty.ads.LibertyAd
import com.belrevex.commercialsdk.ad.SponsoredAd as LibertySponsoredAd

/**
 * Loads a slot's ad through Liberty: the remote settings name the network of the slot, the app's
 * LibertyConfig gives each network's settings. Loads only on a page the config enables.
 */
class LibertyAdProvider(
    private val activity: Activity,
    private val page: LibertyConfig.Companion.Page,
    paramData: SponsoredAdParamData
) : SponsoredAdProvider(paramData) {
    /**
     * The SDK ad from the latest loadAd call, kept so destroyAd can detach its listener. It is
     * null before loading, after a null load result and after destroyAd.
     */
    private var ad: LibertySponsoredAd? = null

    override fun providerType(): ProviderType = ProviderType.LIBERTY

    override fun shouldLoad(): Boolean {
        val config = SponsoredAdConfig.getInstance().getLibertyConfig()
        // SRP and ZSRP share the search-results switch; any other page falls back to the general
        // enabled flag.
        val pageEnabled = when (page) {
            LibertyConfig.Companion.Page.VIP -> config.isVipEnabled()
            LibertyConfig.Companion.Page.SRP, LibertyConfig.Companion.Page.ZSRP -> config.isSrpEnabled()
            else -> config.isEnabled()
        }
        // A null config manager or a null flag counts as not loaded, because only an exact true
        // passes the == true check.
        return pageEnabled && Liberty.getConfigManager()?.isConfigurationLoaded == true
    }

    override fun loadAd(listener: AdListener) {
        // Only the configurations LibertyConfig supports for this slot and ad unit are passed,
        // each cast to the SDK's AdConfiguration; an element of another type would throw
        // ClassCastException.
        val configurations = SponsoredAdConfig.getInstance().getLibertyConfig()
            .getSupportedConfigurations(paramData, paramData.adUnitId)
            .map { it as AdConfiguration }
        val pageConfig = AdPageConfig(LibertyWrapper.toInt(paramData.categoryId), configurations)
        val loaded = Liberty.loadSponsoredAd(activity, paramData.pageType, paramData.adUnitId, pageConfig)
        ad = loaded
        // A null from the SDK is reported as an error straight away, since there is no ad to
        // attach a listener to.
        if (loaded == null) {
            listener.onError()
            return
        }
        loaded.setListener(object : LibertySponsoredAd.Listener {
            override fun onAdLoaded(ad: LibertySponsoredAd) {
                // The SDK ad is wrapped in a LibertyAd view, so callers get a plain SponsoredAd
                // holding a View.
                listener.onAdLoaded(SponsoredAd(LibertyAd(activity, ad)))
            }

            override fun onAdFailed(ad: LibertySponsoredAd) {
                listener.onError()
            }
        })
    }

    override fun destroyAd() {
        // Removing the listener stops later SDK callbacks from reaching the caller's listener.
        ad?.setListener(null)
        ad = null
    }
}
