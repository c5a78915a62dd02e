/*
 * Converts a raw TkAd into an Ad by copying and reshaping its fields, with some choices driven by
 * DefaultAppConfig settings. mapFromRaw is the only entry point. It runs a fixed sequence of
 * private map steps, and each step writes directly into one shared Ad. That Ad is either one
 * supplied earlier through setRequestAd or a new one. Later steps read values that earlier steps
 * wrote, so the call order in mapFromRaw matters. When preferExistingStats is true, counters
 * already on the Ad are kept over the raw values.
 */
package com.ebay.app.common.models.mapping

import android.annotation.SuppressLint
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import com.ebay.app.common.utils.Logger
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.TkAdAttributeMapper
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo
import com.ebay.app.common.models.ad.raw.TkAd
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import com.ebay.app.common.models.ad.raw.TkAdLink
import com.ebay.app.common.models.ad.raw.TkAdLocation
import com.ebay.app.common.models.ad.raw.TkAdPropertyGroup
import com.ebay.app.common.models.ad.raw.TkAdVideoLink
import com.ebay.app.common.utils.ActivityUtils
import com.ebay.app.common.utils.DescriptionTagHandler
import com.ebay.app.common.utils.PathExtractor
import com.ebay.app.events.categories.CategoryRepository
import com.ebay.app.common.data.EntityMapper
import java.text.SimpleDateFormat
import java.util.Date

class TkAdMapper(
    private val pathExtractor: PathExtractor,
    private val appConfig: DefaultAppConfig,
    private val attributeMapper: TkAdAttributeMapper,
    private val categoryRepository: CategoryRepository = CategoryRepository.getInstance(),
    private val preferExistingStats: Boolean
) : EntityMapper<Ad, TkAd> {

    @JvmOverloads
    constructor(preferExistingStats: Boolean = false) : this(
        PathExtractor(),
        DefaultAppConfig.getInstance(),
        TkAdAttributeMapper(),
        CategoryRepository.getInstance(),
        preferExistingStats
    )

    /**
     * When this is set, each mapFromRaw call fills and returns this same instance instead of a new
     * Ad. It stays in use for every later call until setRequestAd replaces it.
     */
    private var requestAd: Ad? = null

    /**
     * Returns a positive numeric rank as text, for example 3 becomes "3". When the numeric rank is
     * zero or less, it falls back to displayAdRank.
     */
    private fun getAdRankAsString(ad: Ad): String? {
        return if (ad.adRankAsInt > 0) {
            ad.adRankAsInt.toString()
        } else {
            ad.displayAdRank
        }
    }

    /**
     * Picks one of several locations, using the config to choose the last or the first. A null or
     * empty list gives a default TkAdLocation, so the location fields get whatever that empty
     * object holds.
     */
    private fun getRawLocation(rawAd: TkAd): TkAdLocation {
        val locations: List<TkAdLocation>? = rawAd.locations
        return if (!locations.isNullOrEmpty()) {
            if (appConfig.isUseLastLocation()) locations.last() else locations.first()
        } else {
            // Return an empty TkAdLocation object
            TkAdLocation()
        }
    }

    /**
     * Matches the feature name case-insensitively against configured features and uses the first
     * match. If there is no feature list or no match, it returns false.
     */
    private fun isDisplayIgnoredForFeature(apiName: String): Boolean {
        return appConfig.getSupportedFeatures()?.firstOrNull { it.apiName.equals(apiName, ignoreCase = true) }?.ignoreDisplay ?: false
    }

    /**
     * Uses a new CapiAdSlotMapper for each slot. A null slot list becomes an empty list, so the
     * field is never left unchanged.
     */
    private fun mapAdSlots(rawAd: TkAd, mappedAd: Ad) {
        mappedAd.adSlots = rawAd.adSlots?.map { CapiAdSlotMapper().mapAdSlot(it) } ?: listOf()
    }

    private fun mapAdType(rawAd: TkAd, mappedAd: Ad) {
        rawAd.type?.let {
            mappedAd.adType = it.value
        }
    }

    /**
     * Falls back to accountId when userId is null or empty. The email is only written when it is
     * non-empty, so an email already on a reused Ad is kept.
     */
    private fun mapAdUserIdAndEmail(rawAd: TkAd, mappedAd: Ad) {
        mappedAd.userId = if (rawAd.userId.isNullOrEmpty()) {
            rawAd.accountId
        } else {
            rawAd.userId
        }
        rawAd.email.takeIf { !it.isNullOrEmpty() }
            ?.let { mappedAd.userEmail = it }
    }

    private fun mapAttributeData(rawAd: TkAd, mappedAd: Ad) {
        // Attributes whose names end in ".atsurl" are left out of the attribute list. They are
        // instead handled by mapJobsAttributes as job links.
        mappedAd.attributeDataList = attributeMapper
            .mapFromRaw(rawAd.attributes)
            .filter { x -> !x.name.endsWith(APPLICATION_SUFFIX) }
        mapJobsAttributes(rawAd, mappedAd)
        // This step needs categoryId, so it must run after mapBasicAdInfo has called mapCategory.
        mapCarAttributes(mappedAd)
    }

    private fun mapBasicAdInfo(rawAd: TkAd, mappedAd: Ad) {
        mappedAd.title = rawAd.title ?: ""
        mappedAd.id = rawAd.id ?: ""
        mapDescription(rawAd, mappedAd)
        mapAdType(rawAd, mappedAd)
        mapPriceData(rawAd, mappedAd)
        mapCategory(rawAd, mappedAd)
        mapListingTags(rawAd, mappedAd)
        mappedAd.modificationDateTime = rawAd.modificationDateTime ?: ""
        mappedAd.postDate = parseDate(rawAd.startDateTime)
        mappedAd.setExpirationDateOrNull(parseDate(rawAd.endDateTime))
        mappedAd.externalReferenceId = rawAd.externalReferenceId
    }

    private fun mapCarAttributes(mappedAd: Ad) {
        appConfig.getCarsCategoryId()?.let {
            // Car attribute text is generated only when a cars category is configured and the ad's
            // category is that category or sits below it.
            if (categoryRepository.getCategory(mappedAd.categoryId).equalsOrHasParent(it))
                mappedAd.generateCarsAttributeFieldText()
        }
    }

    private fun mapCasInfo(rawAd: TkAd, mappedAd: Ad) {
        // A logo URL is taken only when both the picture entry and its link carry the configured
        // merchant logo size as their rel.
        rawAd.userLogos?.userPicture?.firstOrNull() { it.rel == appConfig.getMerchantLogoSize() }?.userPictureLinks?.firstOrNull { it.rel == appConfig.getMerchantLogoSize() }?.let {
            mappedAd.casMerchantLogoURL = it.href
        }
        mappedAd.sourceId = rawAd.sourceId
        // An existing channel id is only replaced when it is empty or the raw ad provides one
        mappedAd.channelId?.let {
            if (it.isEmpty() || !rawAd.channelId.isNullOrEmpty()) {
                mappedAd.channelId = rawAd.channelId
            }
        }
    }

    private fun mapCategory(rawAd: TkAd, mappedAd: Ad) {
        rawAd.category?.let {
            mappedAd.categoryId = it.id
            mappedAd.categoryName = it.localizedName
        }
    }

    private fun mapContactInfo(rawAd: TkAd, mappedAd: Ad) {
        mappedAd.phoneNumber = rawAd.phone
        mappedAd.neighborhood = rawAd.neighborhood

        rawAd.address?.let {
            mappedAd.fullAddress = it.fullAddress
            mappedAd.addressCity = it.city
            mappedAd.addressState = it.state
            mappedAd.radius = it.radius
            mappedAd.addressStreet = it.street ?: ""
            mappedAd.addressZipCode = it.zipCode ?: ""
            // The address-level visibleOnMap flag wins whenever it is non-null. Otherwise the
            // ad-level flag is used.
            mappedAd.visibleOnMap = if(it.visibleOnMap != null) it.visibleOnMap else rawAd.visibleOnMap
            mappedAd.addressLatitude = it.latitude
            mappedAd.addressLongitude = it.longitude
        }
    }

    private fun mapContactMethods(rawAd: TkAd, mappedAd: Ad) {
        // Each method name becomes a key mapped to its enabled flag. The flag is null when enabled
        // is missing. If a name appears more than once, the last entry wins in toMap.
        mappedAd.contactMethods = rawAd.contactMethods?.contactMethods?.map {
            Ad.ContactMethod.fromString(it.name) to it.enabled?.toBoolean()
        }?.toMap()
    }

    private fun mapDefaultCurrencyData(rawAd: TkAd, mappedAd: Ad) {
        // Currency code and symbol fall back to the defaults from SupportedCurrency whenever any
        // part of the raw price chain is null.
        mappedAd.currencyCode = rawAd.price?.currencyIsoCode?.value?.value ?: SupportedCurrency.getDefaultCurrencyCode()
        mappedAd.currencySymbol = rawAd.price?.currencyIsoCode?.value?.localizedLabel ?: SupportedCurrency.getDefaultCurrencySymbol()
    }

    @Suppress("DEPRECATION")
    private fun mapDescription(rawAd: TkAd, mappedAd: Ad) {
        // A null or empty description leaves the existing description fields untouched.
        rawAd.description?.takeIf { it.isNotEmpty() }?.let {
            // Strip out any CDATA markers if present
            val descriptionToParse = if (it.startsWith("<![CDATA[") && it.endsWith("]]>")) {
                it.replace("<![CDATA[", "").replace("]]>", "")
            } else {
                it
            }

            mappedAd.description = descriptionToParse
            val handler = DescriptionTagHandler()
            // Carriage returns are removed and newlines become <br/>. Any run of three or more
            // <br> tags then collapses to two. For example, "a\n\n\nb" becomes "a<br/><br/><br/>b"
            // and then "a<br/><br/>b".
            mappedAd.formattedDescription = Html.fromHtml(DescriptionTagHandler().format(descriptionToParse.replace("\r", "").replace("\n", "<br/>").replace("(<br[ ]*[/]?>){3,}".toRegex(), "<br/><br/>")), null, handler)
        }
    }

    private fun mapExtendedInfo(rawAd: TkAd, mappedAd: Ad) {
        // Add parsed extended information
        rawAd.extendedInfo?.extendedInfoLinks?.forEach {
            // Each link is stored under its rel, with the href reduced to a path by the
            // PathExtractor.
            mappedAd.addExtendedInfo(ExtendedInfo(it.rel, pathExtractor.extractPath(it.href)))
        }

        // Add extended information found in property groups
        rawAd.extendedInfo?.propertyGroups?.filter { it.properties != null }?.forEach {
            mapPropertyGroup(it, mappedAd)
        }
    }

    /**
     * Features whose display flag is exactly "false" are recorded only as purchased, unless that
     * feature is configured to ignore display. A missing flag or any other value counts the
     * feature as both active and purchased.
     */
    private fun mapFeatureFields(rawAd: TkAd, mappedAd: Ad) {
        val activeFeatures = mutableSetOf<String>()
        val purchasedFeatures = mutableSetOf<String>()

        rawAd.featuresActive?.feature?.filter { !it.name.isNullOrEmpty() }?.forEach {
            val featureName = it.name ?: ""
            // String.toBoolean is true only for "true" in any case. A null display makes this
            // comparison false, which sends the feature to the else branch.
            if (it.display?.toBoolean() == false) {
                if(isDisplayIgnoredForFeature(featureName)) {
                    activeFeatures.add(featureName)
                }
                purchasedFeatures.add(featureName)
            }
            else {
                activeFeatures.add(featureName)
                purchasedFeatures.add(featureName)
            }
        }

        mappedAd.addActiveFeatures(activeFeatures)
        mappedAd.addPurchasedFeatures(purchasedFeatures)
    }

    private fun mapFeatureGroupField(rawAd: TkAd, mappedAd: Ad) {
        rawAd.featuresGroupActive?.let {
            mappedAd.activeListingType = it.name
            mappedAd.activeListingTypeLabel = it.localizedLabel
        }
    }

    private fun mapInlineAdSlots(rawAd: TkAd, mappedAd: Ad) {
        // Reads the same adSlots list as mapAdSlots, but maps each slot as an inline slot.
        mappedAd.inlineAdSlots = rawAd.adSlots?.map { CapiAdSlotMapper().mapInlineAdSlot(it) } ?: listOf()
    }

    private fun mapJobsAttributes(rawAd: TkAd, mappedAd: Ad) {
        if (appConfig.isJobsEnabled())
        {
            mapJobsLinkFromAttribute(mappedAd, rawAd.attributes)
            mapJobsLinkFromLink(mappedAd, rawAd.links)
        }
    }

    private fun mapJobsLinkFromAttribute(mappedAd: Ad, rawAtts: List<TkAdAttribute>?) {
        if (rawAtts == null) return

        // Each matching attribute overwrites jobLink in turn, so the last one with a value wins.
        rawAtts.filter { it.name?.endsWith(APPLICATION_SUFFIX) ?: false }.forEach { att ->
            att.valueElements?.firstOrNull()?.let {
                // String replacement to resolve incorrectly formatted ATS urls.
                var value = it.value
                val uri = Uri.parse(value)

                if (uri.scheme.isNullOrEmpty()) {
                    value = String.format("http://%s", value)
                }

                mappedAd.jobLink = value?.replace("&amp;", "&")
            }
        }
    }

    private fun mapJobsLinkFromLink(mappedAd: Ad, rawLinks: List<TkAdLink>?) {
        // The reply link is used only as a fallback, when no ATS attribute has already set
        // jobLink.
        if (mappedAd.jobLink == null && rawLinks != null) {
            rawLinks.firstOrNull { it.rel == REPLY }?.let {
                mappedAd.jobLink = it.href
            }
        }
    }

    private fun mapLinks(rawAd: TkAd, mappedAd: Ad) {
        // Keys links by rel. If two links share a rel, the later href wins.
        mappedAd.links = rawAd.links?.associateBy({ it.rel }, { it.href }) ?: mutableMapOf()
    }

    private fun mapListingTags(rawAd: TkAd, mappedAd: Ad) {
        // Splits on commas without trimming, so "a, b" yields "a" and " b". A null tag string
        // gives an empty list.
        mappedAd.listingTags = ArrayList(rawAd.listingTags?.split(",").orEmpty())
    }

    private fun mapLocationInfo(rawAd: TkAd, mappedAd: Ad) {
        val rawLoc = getRawLocation(rawAd)

        mappedAd.locationName = rawLoc.idName
        mappedAd.locationLocalizedName = rawLoc.localizedName
        mappedAd.locationLatitude = rawLoc.latitude
        mappedAd.locationLongitude = rawLoc.longitude
        mappedAd.locationId = rawLoc.id
    }

    private fun mapMisc(rawAd: TkAd, mappedAd: Ad) {
        mapFeatureFields(rawAd, mappedAd)
        mapFeatureGroupField(rawAd, mappedAd)
        // Pictures are merged with any pictures already on the Ad, which matters when a request Ad
        // is reused.
        mappedAd.setStatus(rawAd.status?.value)
        rawAd.posterName?.let { mappedAd.posterContactName = it }
        mapContactMethods(rawAd, mappedAd)
        mapPriceOptions(rawAd, mappedAd)
        mapLinks(rawAd, mappedAd)
        mapVideos(rawAd, mappedAd)
        mappedAd.pictures = AdPictureMapper().mapTkAdPictures(mappedAd.pictures, rawAd.pictures)
        mappedAd.replyTemplateName = rawAd.replyTemplate

        mapAdUserIdAndEmail(rawAd, mappedAd)
    }

    private fun mapPriceData(rawAd: TkAd, mappedAd: Ad) {
        // Currency is set first and independently of the amount, so it is filled in even when
        // rawAd.price is null.
        mapDefaultCurrencyData(rawAd, mappedAd)

        rawAd.price?.let {
            // A present price with no amount gives an empty string rather than null.
            mappedAd.priceValue = it.amount ?: ""
            it.priceType?.value?.value?.let { priceType ->
                mappedAd.priceType = priceType
            }
        }
        rawAd.highestPrice?.let { mappedAd.highestPriceValue = it }
        rawAd.priceFrequency?.value?.let { mappedAd.priceFrequency = it.value }
    }

    private fun mapPriceOptions(rawAd: TkAd, mappedAd: Ad) {
        val options = mutableMapOf<String?, String?>()

        // For each property, the label of its last value is stored. A later property with the same
        // name overwrites an earlier one.
        rawAd.priceOptions?.priceOptions?.filter { !it.adProperties.isNullOrEmpty() }?.forEach {
            it.adProperties?.forEach {
                options[it.name] = it.values?.lastOrNull()?.localizedLabel
            }
        }

        mappedAd.priceOptions = options
    }

    private fun mapPropertyGroup(propertyGroup: TkAdPropertyGroup, mappedAd: Ad) {
        propertyGroup.properties?.let {
            it.filter { x -> !x.values.isNullOrEmpty() }.forEach { prop ->
                when {
                    // This runs after mapJobsAttributes, so an application link found here
                    // replaces any jobLink set from attributes or reply links.
                    APPLICATION_LINK == prop.localizedLabel -> mappedAd.jobLink = prop.values?.firstOrNull()?.localizedLabel
                    FEED_SOURCE == prop.name -> mappedAd.feedSource = prop.values?.firstOrNull()?.value
                    HASHED_USER_ID == prop.name -> mappedAd.hashedUserId = prop.values?.firstOrNull()?.value
                    MULTI_LOCATION_URL == prop.name -> mappedAd.storeMultiLocationUrl = prop.values?.firstOrNull()?.value
                    MOVE_VIP_URL == prop.localizedLabel || MOVE_VIP_URL == prop.name -> mappedAd.moveCrossPromotionUrl = prop.values?.firstOrNull()?.value
                }
            }
        }
    }

    private fun mapStatsInfo(rawAd: TkAd, mappedAd: Ad) {
        useExistingStatsValueIfNeeded(rawAd, mappedAd)
    }

    private fun mapVideos(rawAd: TkAd, mappedAd: Ad) {
        rawAd.videos?.forEach { video ->
            video.links?.forEach { link: TkAdVideoLink ->
                mappedAd.videos = mappedAd.videos ?: HashMap()
                mappedAd.videos?.let { videos ->
                    if (videos.containsKey(link.rel)) {
                        (videos[link.rel] as MutableList<String>?)?.add(link.href)
                    } else {
                        videos[link.rel] = mutableListOf(link.href)
                    }
                }
            }
        }
    }

    private fun mapZipRecruiterInfo(rawAd: TkAd, mappedAd: Ad) {
        if (mappedAd.isZipRecruiterAd) {
            // For these ads, channelId is overwritten with the raw value, even a null one. This
            // replaces whatever mapCasInfo decided earlier.
            mappedAd.detailsLoaded = true
            mappedAd.channelId = rawAd.channelId
        }
    }

    private fun parseDate(dateString: String?): Date? {
        return try {
            // The string is normalized before parsing. A null or empty result gives null. Any
            // parse failure is logged and also gives null, so it never reaches the caller.
            val normalizedString = dateString?.let { ActivityUtils.normalizeDate(it)}
            if(!normalizedString.isNullOrEmpty()){
                dateFormatter.parse(normalizedString)
            } else {
                null
            }
        } catch (ex: Exception) {
            Logger.d(TAG, "Error parsing date in ad: '$dateString'", ex)
            null
        }
    }

    private fun selectNewerAndValidValue(existingValue: String?, rawValue: String?, preferExistingValue: Boolean): String? {
        // Keeps the existing value only when it is non-empty and existing values are preferred, or
        // when the raw value is empty. For example, existing "5" with raw "7" gives "5" if
        // preferExisting is true and "7" otherwise. Existing "" with raw "7" gives "7" either way.
        return if ((TextUtils.isEmpty(existingValue) || !preferExistingValue) && !TextUtils.isEmpty(rawValue)) {
            rawValue
        } else {
            existingValue
        }
    }

    /**
     * Runs before any other mapping step, so the comparisons read the stats already on a reused
     * request Ad.
     */
    private fun useExistingStatsValueIfNeeded(rawAd: TkAd, mappedAd: Ad) {
        mappedAd.setAdRank(selectNewerAndValidValue(getAdRankAsString(mappedAd), rawAd.rank, preferExistingStats))
        mappedAd.adViewCount = selectNewerAndValidValue(mappedAd.adViewCount, rawAd.viewAdCount, preferExistingStats)
        mappedAd.mapCount = selectNewerAndValidValue(mappedAd.mapCount, rawAd.mapViewCount, preferExistingStats)
        mappedAd.phoneCount = selectNewerAndValidValue(mappedAd.phoneCount, rawAd.phoneClickCount, preferExistingStats)
    }

    companion object {
        private val TAG = Logger.getTag(TkAdMapper::class.java)

        private const val APPLICATION_SUFFIX = ".atsurl"
        private const val APPLICATION_LINK = "applicationlink"
        private const val FEED_SOURCE = "feed_source"
        private const val HASHED_USER_ID = "hashed_user_id"
        private const val MOVE_VIP_URL = "move_vip_url"
        private const val MULTI_LOCATION_URL = "multi_location_url"
        private const val REPLY = "reply"

        @SuppressLint("SimpleDateFormat")
        private val dateFormatter = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSSz")
    }

    /**
     * The given Ad is the target for every later mapFromRaw call, not only the next one.
     */
    fun setRequestAd(ad: Ad) {
        requestAd = ad
    }

    override fun mapFromRaw(rawAd: TkAd?): Ad {
        val ad = requestAd ?: Ad()

        // A null raw ad maps nothing, and the request Ad or a fresh empty Ad is returned as it is.
        rawAd?.let {
            // The listing fee flag is reset to false on every mapped ad.
            ad.adHasListingFee = false
            mapStatsInfo(it, ad)
            mapBasicAdInfo(it, ad)
            mapAttributeData(it, ad)
            mapContactInfo(it, ad)
            mapLocationInfo(it, ad)
            mapMisc(it, ad)
            mapExtendedInfo(it, ad)
            mapCasInfo(it, ad)
            mapAdSlots(it, ad)
            mapInlineAdSlots(it, ad)
            mapZipRecruiterInfo(it, ad)
        }

        return ad
    }
}
