/*
 * Converts a raw AdMarkt PLA response into an AdList, either directly through map or wrapped in an
 * RxJava SingleSource through apply. Each raw ad goes through PapiAdmarktPlaAdMapper. The result
 * is built in a field that every call shares and replaces.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.raw.RawPapiAdmarktPlaAds
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Transform AdMarkt PLA ads into generic AdList data model
 */
class PapiAdmarktPlaAdListMapper (
    private val adMapper: PapiAdmarktPlaAdMapper = PapiAdmarktPlaAdMapper()
) : Function<RawPapiAdmarktPlaAds, SingleSource<AdList>> {

    private lateinit var adList: AdList

    private fun mapAds(ads: RawPapiAdmarktPlaAds) {
        val adDataList = mutableListOf<Ad>()
        ads.admarktPlaAds?.forEach { adDataList.add(adMapper.mapFromRaw(it)) }
        adList.adList = adDataList
    }

    fun map(ads: RawPapiAdmarktPlaAds?) : AdList {
        // The field must be set before mapAds runs, because mapAds writes into it.
        adList = AdList()
        ads?.run {
            // With no ads, totalAds is 0. With any ads it is Int.MAX_VALUE rather than the real
            // count, so 3 ads also give Int.MAX_VALUE.
            adList.totalAds = if (ads.admarktPlaAds.isNullOrEmpty()) 0 else Int.MAX_VALUE
            mapAds(ads)
        }
        return adList
    }

    override fun apply(rawAds: RawPapiAdmarktPlaAds): SingleSource<AdList> {
        return Single.just(map(rawAds))
    }
}
