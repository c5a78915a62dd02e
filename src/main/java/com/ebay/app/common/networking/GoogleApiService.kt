/*
 * Declares one reverse geocoding GET, whose JSON reply is mapped into RawReverseGeocodingResults.
 */
package com.ebay.app.common.networking

import com.ebay.app.common.models.raw.RawReverseGeocodingResults
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Service for the Google geocoding API.
 */
interface GoogleApiService {

    /**
     * latLong is sent as the latlng query value, for example "40.7,-74.0".
     */
    @GET("maps/api/geocode/json")
    fun getAddressLookup(@Query("latlng") latLong: String): Single<RawReverseGeocodingResults>
}
