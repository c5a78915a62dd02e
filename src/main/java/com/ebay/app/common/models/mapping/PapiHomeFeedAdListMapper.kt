/*
 * Converts a home feed response into an AdList, mapping each raw ad through PapiHomeFeedAdMapper.
 * For a null response, mapFromRaw returns null, while map returns an empty AdList.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.data.EntityMapper
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList

/**
 * Entity mapper to transform a home feed response into generic AdList data model
 */
class PapiHomeFeedAdListMapper(
    private val adMapper: PapiHomeFeedAdMapper = PapiHomeFeedAdMapper()
) : EntityMapper<AdList?, RawPapiHomeFeedAdList?> {

    private lateinit var adList: AdList

    private fun mapAds(response: RawPapiHomeFeedAdList) {
        val adDataList = mutableListOf<Ad>()
        response.ads?.forEach { adDataList.add(adMapper.mapFromRaw(it)) }
        adList.adList = adDataList
    }

    fun map(response: RawPapiHomeFeedAdList?) : AdList {
        // This replaces the shared field on every call, which mapAds then fills.
        adList = AdList()
        response?.run {
            // totalAds is 0 when there are no ads and Int.MAX_VALUE otherwise, not the real count.
            adList.totalAds = if (response.ads.isNullOrEmpty()) 0 else Int.MAX_VALUE
            mapAds(response)
        }
        return adList
    }

    override fun mapFromRaw(response: RawPapiHomeFeedAdList?) : AdList? =
        response?.run { map(this) }
}
