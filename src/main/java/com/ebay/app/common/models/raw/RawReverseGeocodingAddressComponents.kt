/*
 * Holds one address component that Gson reads from a reverse geocoding reply: its long name, its
 * short name and the type tags it carries.
 */
package com.ebay.app.common.models.raw

import com.ebay.app.common.models.ReverseGeocodingAddressType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RawReverseGeocodingAddressComponents(
        @SerializedName("long_name") @Expose val longName: String,
        @SerializedName("short_name") @Expose val shortName: String,
        @SerializedName("types") @Expose val types: List<ReverseGeocodingAddressType?>)
