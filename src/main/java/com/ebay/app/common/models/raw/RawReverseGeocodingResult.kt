package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A place the geocoding service answers for a latitude/longitude. */
class RawReverseGeocodingResult(
        @SerializedName("place_id") @Expose val placeId: String,
        @SerializedName("formatted_address") @Expose val address: String,
        @SerializedName("address_components") @Expose val addressComponents: List<RawReverseGeocodingAddressComponents>)
