/*
 * Builds an Ad from a raw home-feed ad: a new Ad is marked as having no listing fee and then
 * filled by five private helpers, each writing its own group of fields. The helpers only write
 * into the Ad they are given and return nothing.
 */
package com.ebay.app.common.models.mapping

import android.text.Html
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.data.EntityMapper
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd

class PapiHomeFeedAdMapper(val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()) : EntityMapper<Ad, RawPapiHomeFeedAd> {

    companion object {
        private const val DEFAULT_STRING: String = ""
    }

    private fun mapBasicAdInfo(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        rawAd.run {
            // A null or blank title is skipped and the title stays unset; otherwise HTML markup
            // and entities are turned into plain text, e.g. "A &amp; B" becomes "A & B".
            title?.takeIf { it.isNotBlank() }?. let {
                ad.setTitle(Html.fromHtml(it).toString())
            }
            ad.setId(id)
            ad.setUserId(userId)
        }
    }

    private fun mapFeatures(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        rawAd.features?.let { ad.addActiveFeatures(it) }
    }

    private fun mapPictureUrl(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        val adPictureList = AdPictureList()
        val adPicture = AdPicture().also {
            // The URL is stored under appConfig.adListImageKey even when pictureUrl is null, so the
            // list is never empty.
            it.imageUrls.put(appConfig.adListImageKey, rawAd.pictureUrl)
        }
        adPictureList.add(adPicture)
        ad.setPictures(adPictureList)
    }

    private fun mapPriceData(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        // With a price present, a missing amount, type or highest price becomes an empty string,
        // and a null or blank currency falls back to the default code. The lambda ends in an
        // assignment and returns Unit, so the elvis branch runs only when price is null;
        // currencyCode is set either way.
        rawAd.price?.run {
            ad.setPriceValue(amount?.toString() ?: DEFAULT_STRING)
            ad.setPriceType(type?.toString() ?: DEFAULT_STRING)
            ad.setHighestPriceValue(highestPrice?.toString() ?: DEFAULT_STRING)
            ad.currencyCode = currency?.takeIf { it.isNotBlank() } ?: SupportedCurrency.getDefaultCurrencyCode()
        } ?: run {
            ad.currencyCode = SupportedCurrency.getDefaultCurrencyCode()
        }
    }

    private fun mapSpecialAdType(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        // The raw value's string form must match an Ad.SpecialAdType constant name exactly,
        // because valueOf throws IllegalArgumentException otherwise. A null value leaves the field
        // as it is.
        rawAd.specialAdType?.let { ad.specialAdType = Ad.SpecialAdType.valueOf(it.toString()) }
    }

    override fun mapFromRaw(rawAd: RawPapiHomeFeedAd): Ad {
        return Ad().apply {
            // Ads mapped from the home feed are always flagged as having no listing fee.
            adHasListingFee = false
            mapBasicAdInfo(rawAd, this)
            mapPriceData(rawAd, this)
            mapPictureUrl(rawAd, this)
            mapFeatures(rawAd, this)
            mapSpecialAdType(rawAd, this)
        }
    }
}
