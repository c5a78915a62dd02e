package com.ebay.app.sponsoredAd.providers

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.models.SponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.common.utils.Logger

/**
 * Base for each ad network provider. A subclass names its type and implements loadAd, and getAd
 * applies the shared gates before calling it.
 */
abstract class SponsoredAdProvider(paramData: SponsoredAdParamData) {
    companion object {
        val logTag = Logger.makeLogTag(SponsoredAdProvider::class.java)
    }

    var paramData: SponsoredAdParamData = paramData

    enum class ProviderType {
        EMPTY, DFP, PARTNERSHIP, PREBID, ADSENSE, ADSENSE_SHOPPING, SMAATO, LIBERTY,
        ADSENSE_SHOPPING_NATIVE
    }

    private val isLibertyEnabled: Boolean
        get() =
            SponsoredAdConfig.getInstance().getLibertyConfig().isEnabled()

    /**
     * Allow loading if the ad is not disabled by debug dialog, enabled on firebase and can be loaded (shouldLoad)
     */
    protected fun allowLoading(): Boolean {
        // The checks run in this order: debug dialog, then remote config, then the subclass's
        // shouldLoad. Because && short-circuits, shouldLoad only runs when both earlier checks
        // pass.
        return (!disabledOnDebugDialog()
                && firebaseEnabled()
                && shouldLoad())
    }

    /**
     * @return true if the ad is disabled in the debug dialog
     */
    open fun disabledOnDebugDialog(): Boolean {
        val stateUtils = StateUtils()
        return when (providerType()) {
            ProviderType.DFP -> stateUtils.isDisableDfp
            ProviderType.PARTNERSHIP -> stateUtils.isDisablePartnership
            ProviderType.PREBID -> stateUtils.isDisablePrebid
            ProviderType.ADSENSE -> stateUtils.isDisableAdSense
            ProviderType.ADSENSE_SHOPPING -> stateUtils.isDisableAfsh
            ProviderType.SMAATO -> stateUtils.isDisableSmaato
            ProviderType.LIBERTY -> stateUtils.isDisableLiberty
            else -> false // landed here only for EMPTY and ADSENSE_SHOPPING_NATIVE provider type
        }
    }

    /**
     * @return true if the ad type enabled under [FirebaseRemoteConfigManager]
     * We only allow enabling/disabling of an ad type from firebase conf. For Liberty ad type, we have separate config.
     */
    open fun firebaseEnabled(): Boolean {
        // Every Firebase flag defaults to true, so a type stays enabled when its key is absent.
        // Liberty ignores Firebase and reads SponsoredAdConfig instead.
        val config = FirebaseRemoteConfigManager.getConfig()
        return when (providerType()) {
            ProviderType.DFP ->
                config.getBoolean("bDfpAdEnabled", true)
            ProviderType.PARTNERSHIP ->
                config.getBoolean("bGoogleNativeTemplateAdEnabled", true)
            ProviderType.PREBID ->
                config.getBoolean("bPrebidAdEnabled", true)
            ProviderType.ADSENSE ->
                config.getBoolean("bAfsAdEnabled", true)
            ProviderType.ADSENSE_SHOPPING ->
                config.getBoolean("bAfshAdEnabled", true)
            ProviderType.ADSENSE_SHOPPING_NATIVE ->
                config.getBoolean("bAfshNativeAdEnabled", true)
            ProviderType.SMAATO ->
                config.getBoolean("bSmaatoAdEnabled", true)
            ProviderType.LIBERTY -> isLibertyEnabled
            else -> true // landed here only for EMPTY provider type
        }
    }

    /**
     * @return get the ad type of this provider
     */
    abstract fun providerType(): ProviderType

    /**
     * return true if Ads can be loaded
     */
    open fun shouldLoad(): Boolean {
        // Subclasses override this to add their own gate, which is checked after the debug and
        // remote-config gates.
        return true
    }

    open fun getAd(listener: AdListener) {
        // When loading is not allowed, the listener gets onError at once rather than being left
        // without a callback.
        if (allowLoading()) {
            Logger.debug(logTag, "loading [${providerType()}] ad on slot [${paramData.getSlot()}]")
            loadAd(listener)
        } else {
            Logger.debug(logTag, "skip loading [${providerType()}] ad on slot [${paramData.getSlot()}]")
            listener.onError()
        }
    }

    abstract fun loadAd(listener: AdListener)

    open fun destroyAd() {
        // do nothing
    }

    interface AdListener {
        fun onAdLoaded(sponsoredAd: SponsoredAd)
        fun onError()
    }
}
