/*
 * Builds a TkAd from an Ad. getTkAd starts from an empty TkAd and runs each map step in turn, and
 * each step writes its own TkAd fields. Optional parts such as type, address, attributes and price
 * frequency are set only when the Ad has data for them, so otherwise they keep TkAd's defaults.
 * Each attribute has its type normalized and its value resolved from the selected option, a date
 * range or a formatted date. The value then has its enum symbols replaced, and attributes left
 * with an empty value are dropped. The account id comes from the UserManager singleton, which is
 * fetched lazily on first use.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.exceptions.BlankOptionalAttributeException
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.TkAd
import com.ebay.app.common.models.ad.raw.TkAdAddress
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import com.ebay.app.common.models.ad.raw.TkAdCategory
import com.ebay.app.common.models.ad.raw.TkAdLocation
import com.ebay.app.common.models.ad.raw.TkAdPrice
import com.ebay.app.common.models.ad.raw.TkAdPriceFrequency
import com.ebay.app.common.models.ad.raw.TkAdType
import com.ebay.app.common.models.ad.raw.TkAdValueElement
import com.ebay.app.common.models.ad.raw.TkCurrencyIsoCode
import com.ebay.app.common.models.ad.raw.TkPriceType
import com.ebay.app.common.models.ad.raw.TkTypeValue
import com.ebay.app.common.utils.ActivityUtils
import com.ebay.app.userAccount.UserManager

/**
 * Mapper class that works on converting [Ad] to [TkAd] object.
 */
internal class AdToTkAdMapper {

    // UserManager used to get the account id
    private val userManager by lazy { UserManager.getInstance() }

    // Returns the AttributeType, where AttributeType.LONG is converted to AttributeType.NUMBER.
    private fun getAttributeType(attr: AttributeData): AttributeData.AttributeType =
            if (attr.type == AttributeData.AttributeType.LONG) {
                // LONG is sent as NUMBER. This normalized type is also the one used for the date
                // checks and for the posted itemType.
                AttributeData.AttributeType.NUMBER
            } else {
                attr.type
            }

    // Gets the attribute value to post
    private fun getAttributeValue(attr: AttributeData, attrType: AttributeData.AttributeType): String {
        // Default to getOptionFromSelectedString().
        // A BlankOptionalAttributeException is thrown if option was not selected or it is blank
        var attrValue: String? = try {
            // An unselected or blank option becomes null here. For DATE attributes this value is
            // later overwritten anyway.
            attr.optionFromSelectedString
        } catch (ex : BlankOptionalAttributeException) {
            null
        }

        // For date attributes with sub type 'RANGE', the value is built from the range start and end
        if (isDateRangeAttribute(attr, attrType)) {
            // For example, a rangeStart of 10 and a rangeEnd of 20 give "10,20". This replaces any
            // selected option.
            attrValue = "${attr.rangeStart},${attr.rangeEnd}"
        } else if (attrType == AttributeData.AttributeType.DATE) {
            // A DATE attribute without a RANGE subType posts its selectedOption after it is
            // formatted by ActivityUtils.
            attrValue = getModifiedDateAttributeValue(attr)
        }

        // Attributes without a value are mapped to "" rather than null.
        return getModifiedEnumAttributeValue(attr, attrValue ?: "")
    }

    /**
     * Joins the tags with ", " between them. For example, ["a", "b", "c"] gives "a, b, c", one tag
     * gives the tag alone, and an empty list gives "".
     */
    private fun getConcatenatedListingTags(listingTags: ArrayList<String>): String {
        var result = ""
        for ((existedTagsCount, tag) in listingTags.withIndex()) {
            result += tag
            // Adds a separator only when the tag is not the last one, so the result has no
            // trailing ", ".
            if (existedTagsCount < listingTags.size - 1) {
                result += ", "
            }
        }
        return result
    }

    private fun getModifiedDateAttributeValue(attr: AttributeData) = ActivityUtils.formatDate(attr.selectedOption)

    private fun getModifiedEnumAttributeValue(attr: AttributeData, attrValue: String): String {
        val enumValueOf = AttributeData.AttributeType.ENUM
        return when (attr.type) {
            // The check uses the raw attr.type, not the normalized type. Only ENUM values are
            // rewritten, so "<5" becomes "less5" and ">5" becomes "greater5".
            enumValueOf -> attrValue
                    .replace("<","less")
                    .replace(">","greater")
            else -> attrValue
        }
    }

    private fun getPriceAmount(ad: Ad): String? {
        return when(ad.priceType) {
            // No price type, FREE and SWAP_TRADE all carry no amount. mapPrice then leaves both
            // amount and currency unset.
            null, "FREE", "SWAP_TRADE" -> null
            else -> ad.priceValue
        }
    }

    private fun isDateRangeAttribute(attr: AttributeData, attrType: AttributeData.AttributeType): Boolean {
        val rangeValue = "RANGE"
        // Only a DATE type whose subType is exactly "RANGE" counts as a range.
        return attrType == AttributeData.AttributeType.DATE && attr.subType == rangeValue
    }

    private fun mapAdType(ad: Ad, tkad: TkAd) {
        // Set Ad type if it exists.
        ad.adType?.takeIf { it.isNotEmpty() }?.let {
            // A null or empty adType leaves tkad.type unset.
            tkad.type = TkAdType(it)
        }
    }

    private fun mapAddress(ad: Ad, tkad: TkAd) {
        if (ad.hasPopulatedAddressElement()) {
            // Nothing is written unless the Ad reports a populated address element.
            tkad.address = TkAdAddress(
                    displayAddress = ad.addressString,
                    street = ad.addressStreet,
                    visibleOnMap = ad.visibleOnMap,
                    radius = ad.radius,
                    postalCode = ad.addressZipCode,
                    longitude = ad.addressLongitude,
                    latitude = ad.addressLatitude)
        }
    }

    private fun mapAttributes(ad: Ad, tkad: TkAd) {
        // Process attributes if they exist.
        if (ad.attributeDataList.isNotEmpty()) {
            // An empty attribute list leaves tkad.attributes unset instead of setting it to an
            // empty list.
            tkad.attributes = translateAttributes(ad.attributeDataList)
        }
    }

    private fun mapBasicInfo(ad: Ad, tkad: TkAd) {
        tkad.id = ad.id
        tkad.title = ad.title
        tkad.description = ad.description
        tkad.category = TkAdCategory(categoryId = ad.categoryId)
        tkad.locations = listOf(TkAdLocation(ad.locationId))
        tkad.phone = ad.phoneNumber
        tkad.visibleOnMap = ad.visibleOnMap

        tkad.email = ad.userEmail
        tkad.posterName = ad.posterContactName
        // The account id comes from the logged-in user, not from the Ad.
        tkad.accountId = userManager.loggedInUserId
        tkad.posterEmail = ad.posterEmail

        val listingTags = ad.listingTags
        tkad.listingTags = getConcatenatedListingTags(listingTags)
    }

    private fun mapPictures(ad: Ad, tkad: TkAd) {
        val pictures = ad.pictures

        // Pictures flagged dirty are left out. Each remaining picture is converted by
        // TkAdPictureMapper.
        tkad.pictures = pictures
                .filter { !it.isDirty }
                .map { TkAdPictureMapper.mapRawPicture(it) }
    }

    private fun mapPrice(ad: Ad, tkad: TkAd) {
        // Now set the price.
        tkad.price = TkAdPrice().also { price ->
            // Set the price type if it exists.
            Ad.getApiPriceTypeName(ad.priceType)?.let {
                price.priceType = TkPriceType(TkTypeValue(enumValue = it))
            }

            // Set the price amount and currency unit if they exists.
            getPriceAmount(ad)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        price.amount = it
                        // The currency is set only together with a non-empty amount.
                        price.currencyIsoCode = TkCurrencyIsoCode(TkTypeValue(enumValue = ad.currencyCode))
                    }
        }
        // The price frequency is set on the ad, separate from the price block
        if (ad.priceFrequency != null) {
            // The frequency is set whenever the Ad has one, whatever the price type.
            tkad.priceFrequency = TkAdPriceFrequency(TkTypeValue(enumValue = ad.priceFrequency))
        }
    }

    private fun translateAttributes(
            attributes: List<AttributeData>): List<TkAdAttribute> = attributes
            .filter { attr -> attr.isSupportedForPost && attr.type != null }
            .mapTo(ArrayList()) { attr ->
                val attrType = getAttributeType(attr)
                // The value is resolved with the normalized type, so LONG attributes are checked
                // as NUMBER.
                val attrValue = getAttributeValue(attr, attrType)

                // Attributes with an empty value are left out.
                if (attrValue.isNotEmpty()) {
                    // The mapper yields null for an empty value, and filterNotNull removes those
                    // entries.
                    TkAdAttribute(
                            itemName = attr.name,
                            itemType = attrType.toString(),
                            values = listOf(TkAdValueElement(attrValue)))
                } else null
            }.filterNotNull()

    /**
     * Public entry point. Since each step writes different fields, their order does not change the
     * result.
     */
    fun getTkAd(ad: Ad): TkAd {
        val tkAd = TkAd()
        mapBasicInfo(ad, tkAd)
        mapAdType(ad, tkAd)
        mapPrice(ad, tkAd)
        mapPictures(ad, tkAd)
        mapAddress(ad, tkAd)
        mapAttributes(ad, tkAd)
        return tkAd
    }
}
