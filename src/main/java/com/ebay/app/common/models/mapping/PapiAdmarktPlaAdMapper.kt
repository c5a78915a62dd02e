/*
 * Builds a generic Ad from one raw AdMarkt PLA ad, filling basic info, then price, then a single
 * picture. Missing strings fall back to an empty string. A blank or missing currency falls back to
 * the default supported currency.
 */
package com.ebay.app.common.models.mapping

import android.text.Html
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.data.EntityMapper
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.raw.RawPapiAdmarktPlaAd

/**
 * Transform an AdMarkt PLA ad into generic Ad data model
 */
class PapiAdmarktPlaAdMapper(

    val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()
) : EntityMapper<Ad, RawPapiAdmarktPlaAd> {
    companion object {
        private const val DEFAULT_STRING = ""
    }

    private fun mapBasicAdInfo(ad: RawPapiAdmarktPlaAd, data: Ad) {
        ad.title?.apply {
            // The title is set only when it is non-blank, with HTML markup reduced to plain text.
            // Otherwise the Ad keeps whatever title it started with.
            if (!this.isNullOrBlank()) {
                data.title = Html.fromHtml(this).toString()
            }
        }
        data.id = ad.id
        data.casBusinessName = ad.businessName ?: DEFAULT_STRING
        data.channelId = ad.channelId?.toString() ?: DEFAULT_STRING
    }

    private fun mapPictureUrl(ad: RawPapiAdmarktPlaAd, data: Ad) {
        val pictureList = AdPictureList()
        val adPicture = AdPicture()
        // Exactly one picture is produced, stored under the ad list image key taken from app
        // config.
        adPicture.imageUrls[appConfig.getAdListImageKey()] = ad.pictureUrl.toString()
        pictureList.add(adPicture)
        data.pictures = pictureList

        data.casProductUrl = ad.productUrl?.toString() ?: DEFAULT_STRING
    }

    private fun mapPriceData(ad: RawPapiAdmarktPlaAd, data: Ad) {
        data.priceValue = ad.price?.amount?.toString() ?: DEFAULT_STRING
        data.priceType = ad.price?.type ?: DEFAULT_STRING
        data.highestPriceValue = ad.price?.highestPrice?.toString() ?: DEFAULT_STRING
        val currencyCode = ad.price?.currency ?: ""
        // For example, a null currency becomes "" and then the default code, while "EUR" is kept
        // as it is.
        data.currencyCode = if (!currencyCode.isNullOrBlank()) currencyCode else SupportedCurrency.getDefaultCurrencyCode()
    }

    override fun mapFromRaw(rawAd: RawPapiAdmarktPlaAd): Ad {
        val data = Ad()
        // Every PLA ad mapped here is marked as having no listing fee.
        data.setAdHasListingFee(false)
        mapBasicAdInfo(rawAd, data)
        mapPriceData(rawAd, data)
        mapPictureUrl(rawAd, data)
        return data
    }
}
