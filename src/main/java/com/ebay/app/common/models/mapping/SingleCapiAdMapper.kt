/*
 * Wraps CapiAdMapper for RxJava: the raw ad is mapped only when the Single emits, and an exception
 * thrown while mapping becomes the Single's error.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.RawCapiAd
import io.reactivex.Single

class SingleCapiAdMapper(private val capiAdMapper: CapiAdMapper = CapiAdMapper()) {

    fun mapFromRaw(rawAd: Single<RawCapiAd>): Single<Ad> {
        return rawAd.map { capiAdMapper.mapFromRaw(it) }
    }

}
