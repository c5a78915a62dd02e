package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.models.ad.Ad
import io.reactivex.Single

/** Loads an ad's details from the API. */
class RxAdDetailsRetriever {
    fun getAdDetails(adId: String): Single<Ad> = ApiProxy().getAdDetails2(Ad(adId), null).toSingle()
}
