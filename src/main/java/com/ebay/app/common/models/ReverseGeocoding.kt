package com.ebay.app.common.models

import com.google.gson.annotations.SerializedName

/** A place found for a latitude/longitude: its id, its formatted address and its parts. */
data class ReverseGeocodingResult(val placeId: String, val address: String, val addressComponents: List<ReverseGeocodingAddressComponent>)

/** A part of an address (street, city, province, ...) with the kinds of place it is. */
data class ReverseGeocodingAddressComponent(val longName: String, val shortName: String, val types: List<ReverseGeocodingAddressType?>)

/** The kinds of address part the geocoding service answers; any other kind reads as null. */
enum class ReverseGeocodingAddressType {
    @SerializedName("street_number") STREET_NUMBER,
    @SerializedName("route") ROUTE,
    @SerializedName("neighborhood") NEIGHBORHOOD,
    @SerializedName("sublocality") SUBLOCALITY,
    @SerializedName("locality") LOCALITY,
    @SerializedName("administrative_area_level_1") ADMINISTRATIVE_AREA_LEVEL_1,
    @SerializedName("administrative_area_level_2") ADMINISTRATIVE_AREA_LEVEL_2,
    @SerializedName("country") COUNTRY,
    @SerializedName("postal_code") POSTAL_CODE,
    @SerializedName("political") POLITICAL
}

/** The status of a geocoding answer. */
enum class ReverseGeocodingStatus {
    OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST, UNKNOWN_ERROR
}
