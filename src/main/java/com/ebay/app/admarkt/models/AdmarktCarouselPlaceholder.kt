/*
 * Holds the ads of one Admarkt carousel in a sponsored-ad slot, together with where the carousel
 * is injected (-1 by default) and an offset (20 by default).
 */
package com.ebay.app.admarkt.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder

/**
 * Placeholder in an ad list that holds the ads of an Admarkt carousel.
 */
class AdmarktCarouselPlaceholder(
    adProvider: AdInterface.AdProvider = AdInterface.AdProvider.ADMARKT_CAROUSEL,
    var injectionPosition: Int = -1,
    var offset: Int = 20,
    val adsInPlaceHolder: MutableList<Ad> = ArrayList()
) : SponsoredAdPlaceholder(adProvider) {
    /**
     * Two placeholders are equal when they are of the same class and share injectionPosition and
     * offset, so two placeholders holding different ads in adsInPlaceHolder still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdmarktCarouselPlaceholder

        if (injectionPosition != other.injectionPosition) return false
        if (offset != other.offset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + injectionPosition
        result = 31 * result + offset
        return result
    }
}
