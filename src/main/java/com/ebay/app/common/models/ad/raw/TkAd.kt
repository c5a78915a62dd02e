/*
 * Models an ad as a tree of plain mutable classes. Most properties are nullable and default to
 * null, so a partly filled ad can always be built, and readers must null-check each part. Small
 * wrapper classes mirror the nesting of the wire format. Counts, coordinates, flags and dates are
 * all kept as strings.
 */
package com.ebay.app.common.models.ad.raw

import com.ebay.app.common.models.AttributeData

/**
 * An ad in the form the newer ad endpoints take and answer (CapiService's TkAd calls), with its
 * parts: TkAdMapper reads it into an Ad, AdToTkAdMapper writes an Ad into it.
 */
class TkAd {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var type: TkAdType? = null
    var category: TkAdCategory? = null
    var locations: List<TkAdLocation>? = null
    var address: TkAdAddress? = null
    var price: TkAdPrice? = null
    var priceFrequency: TkAdPriceFrequency? = null
    var highestPrice: String? = null
    var priceOptions: TkAdPriceOptions? = null
    var attributes: List<TkAdAttribute>? = null
    var pictures: List<TkAdPicture>? = null
    var videos: List<TkAdVideo>? = null
    var links: List<TkAdLink>? = null
    var extendedInfo: TkAdExtendedInfo? = null
    var adSlots: List<RawCapiAdSlot>? = null
    var userLogos: TkAdUserLogos? = null
    var contactMethods: TkAdContactMethods? = null
    var featuresActive: TkAdFeaturesActive? = null
    var featuresGroupActive: TkAdFeatureGroup? = null
    var status: TkAdStatus? = null
    var phone: String? = null
    var email: String? = null
    var posterName: String? = null
    var posterEmail: String? = null
    var accountId: String? = null
    var userId: String? = null
    var neighborhood: String? = null
    /**
     * visibleOnMap also appears in TkAdAddress. The two are separate fields, and nothing in these
     * classes keeps them equal.
     */
    var visibleOnMap: String? = null
    var listingTags: String? = null
    var channelId: String? = null
    var sourceId: String? = null
    var replyTemplate: String? = null
    var externalReferenceId: String? = null
    var modificationDateTime: String? = null
    var startDateTime: String? = null
    var endDateTime: String? = null
    var rank: String? = null
    var viewAdCount: String? = null
    var mapViewCount: String? = null
    var phoneClickCount: String? = null
}

/** A value of the API's enumerations (price type, currency, frequency) with its label. */
class TkTypeValue(enumValue: String? = null) {
    /**
     * The constructor argument only seeds value, and localizedLabel stays null until it is
     * assigned. For example, TkTypeValue("EUR") has value EUR and no label.
     */
    var value: String? = enumValue
    var localizedLabel: String? = null
}

/**
 * Unlike the price wrappers, TkAdType and TkAdStatus hold their value as a plain string with no
 * label.
 */
class TkAdType(var value: String? = null)

/**
 * This class, TkCurrencyIsoCode and TkAdPriceFrequency each wrap a TkTypeValue, so reading a
 * currency code takes price?.currencyIsoCode?.value?.value.
 */
class TkPriceType(var value: TkTypeValue? = null)

class TkCurrencyIsoCode(var value: TkTypeValue? = null)

class TkAdPriceFrequency(var value: TkTypeValue? = null)

class TkAdStatus(var value: String? = null)

class TkAdPrice {
    var amount: String? = null
    var priceType: TkPriceType? = null
    var currencyIsoCode: TkCurrencyIsoCode? = null
}

class TkAdCategory(categoryId: String? = null) {
    var id: String? = categoryId
    var localizedName: String? = null
}

class TkAdLocation(var id: String? = null) {
    var idName: String? = null
    var localizedName: String? = null
    var latitude: String? = null
    var longitude: String? = null
}

/**
 * The displayAddress and postalCode parameters are stored as fullAddress and zipCode, while city
 * and state can only be set after construction. Longitude comes before latitude in the parameter
 * list, so named arguments help avoid swapping them.
 */
class TkAdAddress(
        displayAddress: String? = null,
        var street: String? = null,
        var visibleOnMap: String? = null,
        var radius: String? = null,
        postalCode: String? = null,
        var longitude: String? = null,
        var latitude: String? = null) {
    var fullAddress: String? = displayAddress
    var zipCode: String? = postalCode
    var city: String? = null
    var state: String? = null
}

/** An attribute of the ad; its type is the attribute type of the name the API gives ("date" is DATE). */
class TkAdAttribute(itemName: String? = null, itemType: String? = null, values: List<TkAdValueElement>? = null) {
    var name: String? = itemName
    /**
     * The type is derived once, at construction, from itemType through AttributeType.fromString,
     * and a null itemType leaves it null. itemType itself is not kept, but type is a var and can
     * be assigned directly.
     */
    var type: AttributeData.AttributeType? = itemType?.let { AttributeData.AttributeType.fromString(it) }
    var valueElements: List<TkAdValueElement>? = values
    var subType: String? = null
    var localizedLabel: String? = null
    var searchStyle: String? = null
    var write: String? = null
    var searchParam: String? = null
    var parentName: String? = null
    var supportedValues: List<TkAdSupportedValue>? = null
}

class TkAdValueElement(var value: String? = null) {
    var localizedLabel: String? = null
}

class TkAdSupportedValue(var value: String? = null, var localizedLabel: String? = null)

class TkAdLink(var rel: String? = null, var href: String? = null)

/**
 * The only link class with non-null properties: rel and href default to empty strings, so readers
 * get "" rather than null when they are unset.
 */
class TkAdVideoLink(var rel: String = "", var href: String = "")

class TkAdVideo(var links: List<TkAdVideoLink>? = null)

/**
 * The constructor takes href before rel, the reverse of TkAdLink and TkAdVideoLink, so positional
 * calls must follow this order.
 */
class TkAdPictureLink(var href: String? = null, var rel: String? = null)

class TkAdPicture {
    var links: List<TkAdPictureLink>? = null
}

/** A named property with its values (in property groups and price options). */
class TkAdProperty(var name: String? = null, var localizedLabel: String? = null, var values: List<TkAdValueElement>? = null)

class TkAdPropertyGroup(var properties: List<TkAdProperty>? = null)

class TkAdExtendedInfo(var extendedInfoLinks: List<TkAdLink>? = null, var propertyGroups: List<TkAdPropertyGroup>? = null)

class TkAdPriceOption(var adProperties: List<TkAdProperty>? = null)

class TkAdPriceOptions(var priceOptions: List<TkAdPriceOption>? = null)

class TkAdUserPicture(var rel: String? = null, var userPictureLinks: List<TkAdLink>? = null)

class TkAdUserLogos(var userPicture: List<TkAdUserPicture>? = null)

/**
 * enabled here and display in TkAdFeature are strings, not Booleans, so readers compare or parse
 * them as text.
 */
class TkAdContactMethod(var name: String? = null, var enabled: String? = null)

class TkAdContactMethods(var contactMethods: List<TkAdContactMethod>? = null)

class TkAdFeature(var name: String? = null, var display: String? = null)

class TkAdFeaturesActive(var feature: List<TkAdFeature>? = null)

class TkAdFeatureGroup(var name: String? = null, var localizedLabel: String? = null)
