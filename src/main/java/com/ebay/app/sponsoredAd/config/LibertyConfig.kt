/*
 * Decides whether sponsored ads are enabled, both overall and per page. It also turns a
 * placement's SponsoredAdParamData into the network configurations and row position definitions
 * the ad SDK consumes. In test mode, enablement reads local StateUtils flags; otherwise it reads
 * Firebase remote config, and every page check also requires the global switch.
 * getSupportedConfigurations walks the supported network types and filters them by placement
 * rules. It fills one configuration per type from AdParamsFactory or DfpParams and stamps the
 * force-backfill flag on each. Native shopping ads derive a tracking channel from the age of the
 * last query, and both the validity check and the builder use that channel.
 */
package com.ebay.app.sponsoredAd.config

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.common.networking.MainThreadScheduler
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.events.categories.CategoryRepository
import com.ebay.app.search.models.SearchParameters
import ca.elnelix.liberty.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.definitions.adInsertion.RowBasedAdPositionDefinition
import com.ebay.app.sponsoredAd.googleAd.views.SponsoredAdView
import com.ebay.app.sponsoredAd.models.DfpParams
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.params.AdParamsFactory
import com.ebay.liberty.LibertyWrapper
import com.ebay.liberty.ads.LibertyAd
import com.ebay.liberty.definitions.AdSensePositionDefinition
import com.ebay.liberty.definitions.DfpPositionDefinition
import com.ebay.liberty.definitions.ZeroPositionDefinition
import com.ebay.prebid.EbayDFPPrebid
import com.belrevex.commercialsdk.SponsoredAdType
import com.belrevex.commercialsdk.adsense.AdSenseConfiguration
import com.belrevex.commercialsdk.adsense.AdSenseNetwork
import com.belrevex.commercialsdk.ads_configuration.SponsoredAdAttributionPageType
import com.belrevex.commercialsdk.afsh.AdSenseForShoppingConfiguration
import com.belrevex.commercialsdk.afsh.AdSenseForShoppingNetwork
import com.belrevex.commercialsdk.afsh_native.AdSenseForShoppingNativeConfiguration
import com.belrevex.commercialsdk.afsh_native.AdSenseForShoppingNativeNetwork
import com.belrevex.commercialsdk.dfp.DfpConfiguration
import com.belrevex.commercialsdk.dfp.DfpNetwork
import com.belrevex.commercialsdk.dfp_prebid.DfpPrebidConfiguration
import com.belrevex.commercialsdk.dfp_prebid.DfpPrebidNetwork
import com.belrevex.commercialsdk.dfp_prebid.prebid.PrebidConfig
import com.belrevex.commercialsdk.partners.AdNetwork
import com.belrevex.commercialsdk.ad.SponsoredAd
import com.ebay.app.common.utils.Logger

/**
 * The native ad settings supply the channel and last query time used by both isValidAfshNative and
 * buildAfshNativeConfiguration.
 */
class LibertyConfig(
    private val context: Context,
    private val firebaseConfig: FirebaseConfigWrapper,
    private val adSenseNativeConfig: AdSenseNativeConfig
) {

    /**
     * Tag for the native channel and query log lines written by buildAfshNativeConfiguration.
     */
    private val TAG = Logger.makeTag(LibertyConfig::class.java)
    /**
     * Read once at construction; when true, isEnabled and isPageEnabled use the local fields below
     * instead of Firebase keys.
     */
    private var testMode = StateUtils().isLibertyTestMode
    /**
     * Only consulted in test mode; outside it, the global switch comes from the bLibertyEnabled
     * remote key.
     */
    internal var enabled =
        !StateUtils().isDisableLiberty // enabled by default unless explicitly disabled by flag

    /**
     * Source of the per-row ad configurations read by getRowBasedPositionDefinitions.
     */
    private val libertyWrapper = LibertyWrapper()
    private var homePageEnabled = false
    /**
     * Page switches that matter only in test mode; isPageEnabled reads the Firebase key instead
     * when test mode is off.
     */
    internal var watchListEnabled = false
    internal var vipEnabled = false
    internal var srpEnabled = false
    /**
     * Types listed here make throwIfRequiresALayoutButNotPresent throw while getCustomAdLayout
     * returns null.
     */
    private val networkTypesThatRequireACustomLayout =
        mutableListOf(LibertyAdNetworkType.DFP_PARTNERSHIP)

    /**
     * Global switch: the local enabled field in test mode, otherwise the bLibertyEnabled remote
     * boolean; every page check goes through this first.
     */
    fun isEnabled(): Boolean {
        return if (testMode) enabled else firebaseConfig.getBoolean("bLibertyEnabled")
    }

    /**
     * Builds the shopping text ad configuration; the description is used for both the description
     * and the query.
     */
    private fun buildAfshConfiguration(paramData: SponsoredAdParamData): AdSenseForShoppingConfiguration {
        val afshConfiguration = AdSenseForShoppingConfiguration()
        val adParams = AdParamsFactory.afshParams(paramData)
        afshConfiguration.setSponsored(adParams.isSponsored)
        afshConfiguration.setShowAd(adParams.isShowAd)
        afshConfiguration.setClientId(adParams.clientId)
        afshConfiguration.setTextValue(adParams.textValue)
        afshConfiguration.setNumberOfAds(adParams.numberOfAds)
        afshConfiguration.setDescription(adParams.description)
        afshConfiguration.setQuery(adParams.description)
        afshConfiguration.setColumns(adParams.columns)
        afshConfiguration.setWidth(adParams.width)

        // Optional values are set only when present, so the configuration keeps its own defaults
        // otherwise; a ctr of -1 or lower counts as absent, while 0 is passed through.
        adParams.adPage?.let { afshConfiguration.setAdPage(it) }
        adParams.ctr().takeIf { it > -1 }
            ?.let { afshConfiguration.setCtr(it) }
        adParams.linkTarget?.let { afshConfiguration.setLinkTarget(it) }

        return afshConfiguration
    }

    /**
     * Watchlist switch via isPageEnabled; the home page, SRP and VIP checks below follow the same
     * pattern with their own keys.
     */
    fun isWatchlistEnabled(): Boolean {
        return isPageEnabled(watchListEnabled, "bLibertyEnabledWatchlist")
    }

    fun isHomePageEnabled(): Boolean {
        return isPageEnabled(homePageEnabled, "bLibertyEnabledHomePage")
    }

    fun isSrpEnabled(): Boolean {
        return isPageEnabled(srpEnabled, "bLibertyEnabledSrp")
    }

    fun isVipEnabled(): Boolean {
        return isPageEnabled(vipEnabled, "bLibertyEnabledVip")
    }

    fun getDfpCustomAdNetwork(): Any? {
        return null
    }

    /**
     * Returns the extras bundle only when the view is a LibertyAd whose base configuration is a
     * DfpConfiguration, which includes the prebid subtype filled by populateDfpConfiguration; any
     * other view or configuration yields null.
     */
    fun getDfpBundle(adView: SponsoredAdView?): Bundle? {
        return if (adView is LibertyAd) {
            adView.baseConfiguration.let {
                if (it is DfpConfiguration) {
                    it.extras
                } else {
                    null
                }
            }
        } else {
            null
        }
    }

    /**
     * Attaches the local views of a sponsored ad view, after the given delay if it is positive.
     *
     * @param view the sponsored ad view
     * @param delay delay before the views are attached
     */
    fun attachLocalViews(view: View, delay: Long) {
        (view as? SponsoredAd)?.let {
            // A positive delay defers attachViews to the main thread; zero or a negative delay
            // runs it at once on the caller's thread, and views that are not a SponsoredAd are
            // ignored.
            if (delay > 0) {
                MainThreadScheduler.postDelayed({ it.attachViews() }, delay)
            } else {
                it.attachViews()
            }
        }
    }

    /**
     * Buckets the time since the last query into a channel name, and a timestamp of 0 or less
     * gives age 0 and an empty channel. Example: a query 5 hours ago gives 18,000,000 ms, within
     * 43,200,000, so feed_queryage_hours_upto_12. A query 20 hours ago gives the upto_24 bucket,
     * and beyond 24 hours the channel is empty again.
     */
    private fun getChannelForNativeAds(lastQueryTimeStamp: Long): String {
        val adQueryAge =
            lastQueryTimeStamp.takeIf { it > 0 }?.let { System.currentTimeMillis() - it } ?: 0L
        val channel = when {
            adQueryAge == 0L -> ""
            adQueryAge <= 12 * 3600 * 1000 -> "feed_queryage_hours_upto_12"
            adQueryAge <= 24 * 3600 * 1000 -> "feed_queryage_hours_upto_24"
            else -> ""
        }
        return channel
    }

    fun getPos(paramData: SponsoredAdParamData): String? {
        return null
    }

    /**
     * Text ads (AdSense and AFSH) are refused for the two sticky-bottom placements and allowed
     * everywhere else.
     */
    fun isValidTextAdPosition(paramData: SponsoredAdParamData): Boolean {
        return when (paramData.placementType) {
            SponsoredAdPlacement.SRP_STICKY_BOTTOM,
            SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM -> false
            else -> true
        }
    }

    /**
     * Native shopping ads never go into placements whose enum name contains DISPLAY. For
     * HOME_FEED_NATIVE, both the configured channel and the age channel must be non-empty.
     * Example: a last query 30 hours ago gives an empty age channel, so the home feed gets no
     * native configuration, while other placements still do.
     */
    private fun isValidAfshNative(
        nativeAdsConfig: AdSenseNativeConfig,
        paramData: SponsoredAdParamData
    ): Boolean {
        val channels = getChannelForNativeAds(nativeAdsConfig.lastQueryTimeStamp)
        val channel = nativeAdsConfig.channel
        return !paramData.placementType.name.contains("DISPLAY")
                && (channel.isNotEmpty() && channels.isNotEmpty()
                || paramData.placementType != SponsoredAdPlacement.HOME_FEED_NATIVE)
    }

    /**
     * Builds one configuration per supported network that the placement permits, in insertion
     * order since setOf keeps it. Types that yield null are dropped, so an empty list means no
     * network applies; adId becomes the native label.
     */
    fun getSupportedConfigurations(
        paramData: SponsoredAdParamData,
        adId: String
    ): List<Any> {
        return getSupportedAdNetworks().mapNotNull { adProviderType ->
            val adNetworkConfig = when (adProviderType) {
                // DFP types need an ad unit path and are skipped without one; the path itself is
                // copied from DfpParams by populateDfpConfiguration.
                LibertyAdNetworkType.DFP -> paramData.adUnitPath?.let { adUnitPath ->
                    DfpConfiguration().also {
                        populateDfpConfiguration(it, paramData)
                    }
                }
                LibertyAdNetworkType.DFP_PREBID -> paramData.adUnitPath?.let { adUnitPath ->
                    DfpPrebidConfiguration().also {
                        populateDfpConfiguration(it, paramData)
                    }
                }
                LibertyAdNetworkType.ADSENSE -> if (isValidTextAdPosition(paramData))
                    buildAdSenseConfiguration(paramData) else null

                LibertyAdNetworkType.AFSH -> if (isValidTextAdPosition(paramData))
                    buildAfshConfiguration(paramData) else null

                LibertyAdNetworkType.AFSH_NATIVE -> if (isValidAfshNative(adSenseNativeConfig, paramData))
                    buildAfshNativeConfiguration(adId, paramData) else null

                else -> null
            }

            // Force backfill is read from StateUtils for each configuration, so every returned
            // configuration carries the current flag.
            adNetworkConfig?.run {
                shouldForceBackfill = StateUtils().isLibertyForceBackfill()
                return@run this
            }
        }
    }

    /**
     * DFP_PARTNERSHIP is absent, so getSupportedConfigurations never builds a configuration for
     * it.
     */
    fun getSupportedAdNetworks(): Set<LibertyAdNetworkType> {
        return setOf(
            LibertyAdNetworkType.DFP,
            LibertyAdNetworkType.DFP_PREBID,
            LibertyAdNetworkType.ADSENSE,
            LibertyAdNetworkType.AFSH,
            LibertyAdNetworkType.AFSH_NATIVE
        )
    }

    /**
     * Copies every DfpParams field onto the passed configuration and returns that same instance;
     * it serves both plain and prebid DFP configurations.
     */
    private fun populateDfpConfiguration(
        dfpConfiguration: DfpConfiguration,
        paramData: SponsoredAdParamData
    ): DfpConfiguration {

        val dfpAdParams = DfpParams(paramData)

        dfpConfiguration.category = dfpAdParams.category
        dfpConfiguration.customTargeting = dfpAdParams.customTargeting
        dfpConfiguration.extras = dfpAdParams.extras
        dfpConfiguration.adUnitPath = dfpAdParams.adUnitPath
        dfpConfiguration.setLazyLoadingEnabled(dfpAdParams.isLazyLoadingEnabled)
        dfpConfiguration.loadTimeout = dfpAdParams.loadTimeout
        dfpConfiguration.setRefreshRate(dfpAdParams.refreshRate)
        dfpConfiguration.setSizes(*dfpAdParams.adSizes)
        dfpConfiguration.adUnitId = dfpAdParams.adUnitId
        dfpConfiguration.keywords = dfpAdParams.keywords
        return dfpConfiguration
    }

    /**
     * The label is the ad id passed in, the badge is always on, and the query repeats the
     * description.
     */
    private fun buildAfshNativeConfiguration(
        adSpaceLabelId: String,
        sponsoredAdParamData: SponsoredAdParamData
    ): AdSenseForShoppingNativeConfiguration {
        val config = AdSenseForShoppingNativeConfiguration()
        val adParams = AdParamsFactory.afshNativeParams(sponsoredAdParamData)

        config.sponsored = adParams.isSponsored
        config.showAd = adParams.isShowAd
        config.description = adParams.description
        config.setTextValue(adParams.textValue)
        config.label = adSpaceLabelId
        config.imageUrl = adParams.imageUrl
        config.columns = adParams.columns
        config.setPlaValue(adParams.plaValue)
        config.hasBadge = true
        // Joins the configured channel and the age channel with a plus sign, dropping empty parts.
        // A channel C with a query 5 hours old gives C+feed_queryage_hours_upto_12, and two empty
        // parts give an empty string.
        config.channel = listOf(
            adSenseNativeConfig.channel,
            getChannelForNativeAds(adSenseNativeConfig.lastQueryTimeStamp)
        ).filter { it.isNotEmpty() }.joinToString("+")
        config.query = adParams.description
        Logger.log(TAG, "AFS native channel: " + config.channel)
        Logger.log(TAG, "AFS native query: " + config.query)
        return config
    }

    /**
     * This and the other network getters create a new instance on each call.
     */
    fun getAdSenseForShoppingNativeNetwork(): AdNetwork? {
        return AdSenseForShoppingNativeNetwork()
    }

    fun getAdSenseNetwork(): AdNetwork {
        return AdSenseNetwork()
    }

    fun getAdSenseForShoppingNetwork(): AdNetwork {
        return AdSenseForShoppingNetwork()
    }

    /**
     * Return the liberty SDK wrapper
     */
    fun getLibertySdkWrapper(): LibertySdkWrapperInterface {
        // Taken from the application's component graph rather than created here.
        return DefaultAppInstance.getInstance().appComponent.libertySdkWrapper
    }

    fun getDfpAdNetwork(): AdNetwork {
        return DfpNetwork()
    }

    fun getDfpAdNetworkWithPrebid(): AdNetwork {
        // Uses the account id from the EbayDFPPrebid singleton, with the APPNEXUS host and the DFP
        // ad server; the configuration is built with isEnabled false before being handed to
        // DfpPrebidNetwork.
        var dfpPrebidConfig =
            PrebidConfig(EbayDFPPrebid.getInstance().accountId)
        dfpPrebidConfig.setHost(PrebidConfig.Host.APPNEXUS)
        dfpPrebidConfig.setAdServer(PrebidConfig.AdServer.DFP)
        dfpPrebidConfig.isEnabled = false

        return DfpPrebidNetwork(context, dfpPrebidConfig)
    }

    /**
     * Fills the AdSense text ad configuration from AdParamsFactory; as with AFSH, the description
     * is also the query.
     */
    private fun buildAdSenseConfiguration(paramData: SponsoredAdParamData): AdSenseConfiguration {
        val configuration = AdSenseConfiguration()
        val adParams = AdParamsFactory.adSenseParams(paramData)

        configuration.setSponsored(adParams.isSponsored)
        configuration.setShowAd(adParams.isShowAd)
        configuration.setClientId(adParams.clientId)
        configuration.setTextValue(adParams.textValue)
        configuration.setDescription(adParams.description)
        configuration.setQuery(adParams.description)
        configuration.setNumberOfAds(adParams.numberOfAds)
        configuration.setColumns(adParams.columns)
        configuration.setSiteLinksEnabled(adParams.isSiteLinksEnabled)
        configuration.setSellerRatingsEnabled(adParams.isSellerRatingsEnabled)
        configuration.setTitleFontSize(adParams.titleFontSize)
        configuration.setDescriptionFontSize(adParams.descriptionFontSize)
        configuration.setLanguage(adParams.language)
        configuration.setLineCount(adParams.lineCount)
        configuration.setVerticalSpacing(adParams.verticalSpacing)
        configuration.setIconHeight(adParams.iconHeight)
        configuration.setIconWidth(adParams.iconWidth)
        configuration.setTitleBold(adParams.isTitleBold)
        configuration.setLongerHeadlines(adParams.isLongerHeadlines)

        // Styling values are applied only when non-null, leaving the configuration's defaults in
        // place otherwise.
        adParams.adPage?.let { configuration.setAdPage(it) }
        adParams.fontFamily?.let { configuration.setFontFamily(it) }
        adParams.titleColor?.let { configuration.setTitleColor(it) }
        adParams.textColor?.let { configuration.setTextColor(it) }
        adParams.domainLinkColor?.let { configuration.setDomainLinkColor(it) }
        adParams.backgroundColor?.let { configuration.setBackgroundColor(it) }

        return configuration
    }

    // provide the custom layout of the ad in case it's a custom layout by default null
    fun getCustomAdLayout(): Int? {
        return null
    }

    fun useAfsChannelForTracking(): Boolean {
        return false
    }

    /**
     * Throws IllegalStateException when the type needs a custom layout and none is provided.
     * Because getCustomAdLayout returns null, DFP_PARTNERSHIP always throws here and the other
     * types never do.
     */
    fun throwIfRequiresALayoutButNotPresent(adNetworkType: LibertyConfig.Companion.LibertyAdNetworkType) {
        if (networkTypesThatRequireACustomLayout.contains(adNetworkType)
            && getCustomAdLayout() == null
        ) {
            throw IllegalStateException("Custom layout should be specified for network type")
        }
    }

    /**
     * Searches without a keyword, including null parameters, count as browse and map to
     * PAGE_ATTR_SRP_B; any keyword gives PAGE_ATTR_SRP_S.
     */
    private fun getSponsoredAdPageType(parameters: SearchParameters?): SponsoredAdAttributionPageType {
        return if (isBrowse(parameters))
            SponsoredAdAttributionPageType.PAGE_ATTR_SRP_B
        else
            SponsoredAdAttributionPageType.PAGE_ATTR_SRP_S
    }

    /**
     * Maps the wrapper's row-to-configuration entries for this page type and category into
     * position definitions, in the map's iteration order. The category falls back to the default
     * when parameters or their category id are null, and a null map yields an empty list.
     */
    fun getRowBasedPositionDefinitions(parameters: SearchParameters?): MutableList<RowBasedAdPositionDefinition> {
        val adPositionDefinitions = mutableListOf<RowBasedAdPositionDefinition>()
        val categoryId = parameters?.categoryId ?: CategoryRepository.getDefaultCategoryId()
        val pageType = getSponsoredAdPageType(parameters)
        libertyWrapper
            .getAdConfigurations(pageType, categoryId)?.forEach { (k, v) ->

                when {
                    // Row 0 becomes a ZeroPositionDefinition only when it has a configuration; a
                    // null configuration in any row adds nothing.
                    k == 0 -> v?.also {
                        adPositionDefinitions.add(ZeroPositionDefinition(parameters))
                    }
                    // AdSense, AFSH and native AFSH rows share AdSensePositionDefinition with the
                    // search parameters. DFP and prebid rows use DfpPositionDefinition with only
                    // the row, and any other type is logged and skipped.
                    v != null -> when (v.sponsoredAdType) {
                        SponsoredAdType.AdSense, SponsoredAdType.AdSenseForShopping -> {
                            adPositionDefinitions.add(AdSensePositionDefinition(parameters, k))
                        }
                        SponsoredAdType.DFP, SponsoredAdType.DFP_WITH_PREBID -> {
                            adPositionDefinitions.add(DfpPositionDefinition(k))
                        }
                        SponsoredAdType.AdSenseForShoppingNative -> {
                            adPositionDefinitions.add(
                                AdSensePositionDefinition(parameters, k)
                            )
                        }
                        else -> Logger.log(
                            "LibertyConfig",
                            "Could not create sponsoredAdDefinition for type: " + v.sponsoredAdType
                        )
                    }
                }
            }
        return adPositionDefinitions

    }

    private fun isBrowse(parameters: SearchParameters?): Boolean {
        return parameters?.keyword.isNullOrEmpty()
    }

    companion object {

        enum class Page {
            VIP, SRP, ZSRP, SYI, OTHER
        }

        /**
         * Network kinds that getSupportedConfigurations dispatches on; DFP_PARTNERSHIP is the one
         * listed as needing a custom layout.
         */
        enum class LibertyAdNetworkType {
            DFP,
            DFP_PARTNERSHIP,
            DFP_PREBID,
            ADSENSE,
            AFSH,
            AFSH_NATIVE
        }
    }

    /**
     * In test mode the page needs its local switch, otherwise its Firebase key. Both paths also
     * require isEnabled, so turning off the global switch disables every page.
     */
    private fun isPageEnabled(
        enableOnPage: Boolean,
        firebasePageEnabledKey: String
    ): Boolean {
        return if (testMode) {
            isEnabled() && enableOnPage
        } else {
            isEnabled() && firebaseConfig.getBoolean(firebasePageEnabledKey)
        }
    }

}
