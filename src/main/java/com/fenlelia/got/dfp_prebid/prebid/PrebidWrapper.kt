/*
 * Configures the Prebid Mobile SDK from a PrebidConfig, then builds a banner ad unit for each
 * demand request and hands it to PrebidRequestHandler. init must run first: besides setting SDK
 * globals and targeting, it stores signalsApis, which produceBannerUnit appends to every unit it
 * builds. clearRequests delegates to the same handler.
 */
package com.fenlelia.got.dfp_prebid.prebid

import android.content.Context
import android.util.Pair
import com.fenlelia.got.utils.logging.Logger
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerBaseAdUnit
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.Signals
import org.prebid.mobile.TargetingParams as PrebidTargetingParams

internal class PrebidWrapper {
    /**
     * Empty until init copies the configured values, so units built before init get no extra APIs.
     */
    var signalsApis = emptyList<Int>()

    @Throws(Exception::class)
    fun init(applicationContext: Context, prebidConfig: PrebidConfig) {
        PrebidMobile.setPrebidServerHost(prebidConfig.asPrebidHost())
        PrebidMobile.setShareGeoLocation(prebidConfig.shareGeoLocation)
        PrebidMobile.setPrebidServerAccountId(prebidConfig.prebidAccountId)
        PrebidMobile.setTimeoutMillis(prebidConfig.timeoutMillis)
        signalsApis = prebidConfig.signalsApis

        // Only non-null fields call a setter, so a null field leaves the SDK's current value
        // unchanged.
        prebidConfig.targetingParams?.apply {
            bundleName?.let { PrebidTargetingParams.setBundleName(it) }
            storeUrl?.let { PrebidTargetingParams.setStoreUrl(it) }
            gdprConsentString?.let { PrebidTargetingParams.setGDPRConsentString(it) }
            subjectToGdpr?.let { PrebidTargetingParams.setSubjectToGDPR(it) }
            subjectToCoppa?.let { PrebidTargetingParams.setSubjectToCOPPA(it) }
            purposeConsents?.let { PrebidTargetingParams.setPurposeConsents(it) }
            omidPartnerName?.let { PrebidTargetingParams.setOmidPartnerName(it) }
            omidPartnerVersion?.let { PrebidTargetingParams.setOmidPartnerVersion(it) }
            domain?.let { PrebidTargetingParams.setDomain(it) }
            gender?.let {
                PrebidTargetingParams.setGender(
                    when (it) {
                        TargetingParams.Gender.FEMALE -> PrebidTargetingParams.GENDER.FEMALE
                        TargetingParams.Gender.MALE -> PrebidTargetingParams.GENDER.MALE
                        TargetingParams.Gender.UNKNOWN -> PrebidTargetingParams.GENDER.UNKNOWN
                    }
                )
            }
            yearOfBirth?.let { PrebidTargetingParams.setYearOfBirth(it) }
        }

        // Runs last, after host, account and targeting are set; the callback only logs the
        // outcome.
        PrebidMobile.initializeSdk(applicationContext) { status ->
            Logger.i(
                "Prebid init status: ${status.name}, description: ${status.description}"
            )
        }
    }

    fun fetchDemand(
        requestObject: Any,
        configId: String,
        autoRefreshMillis: Int,
        userKeywords: Map<String, List<String>>,
        adSizes: List<Pair<Int, Int>>,
        listener: OnPrebidFetchComplete,
    ): BannerAdUnit? {
        // Null when adSizes is empty; the null unit is still passed to the handler and returned.
        val bannerAdUnit = produceBannerUnit(configId, adSizes, autoRefreshMillis, userKeywords)
        PrebidRequestHandler.fetchDemand(bannerAdUnit, requestObject, listener)
        return bannerAdUnit
    }

    fun clearRequests() {
        PrebidRequestHandler.clearRequests()
    }

    @Suppress("MagicNumber")
    private fun produceBannerUnit(
        configId: String,
        adSizes: List<Pair<Int, Int>>,
        autoRefreshMillis: Int,
        userKeywords: Map<String, List<String>>,
    ): BannerAdUnit? {
        if (adSizes.isEmpty()) return null

        // The first size becomes the primary size and the rest are extras, e.g.
        // [(320,50),(300,250)] gives 320x50 plus 300x250.
        val initSize = adSizes.first()
        val bannerAdUnit = BannerAdUnit(configId, initSize.first, initSize.second)

        adSizes.drop(1).forEach { size ->
            bannerAdUnit.addAdditionalSize(size.first, size.second)
        }

        // Zero or negative leaves the SDK's refresh setting untouched.
        if (autoRefreshMillis > 0) {
            bannerAdUnit.setAutoRefreshPeriodMillis(autoRefreshMillis)
        }

        // Keys are ignored; each value list goes to SDK-wide targeting, not to this unit.
        val userKeywordsValues = userKeywords.values
        userKeywordsValues.forEach {
            PrebidTargetingParams.addUserKeywords(it.toSet())
        }

        // Existing API entries are kept and each configured id appended, e.g. [3] with signalsApis
        // [5,7] gives [3,5,7]; duplicates stay.
        val params = bannerAdUnit.parameters ?: BannerBaseAdUnit.Parameters()
        val apis = (params.api?.toMutableList() ?: mutableListOf()).apply {
            signalsApis.forEach { this.add(Signals.Api(it)) }
        }
        params.api = apis
        bannerAdUnit.parameters = params
        return bannerAdUnit
    }
}
