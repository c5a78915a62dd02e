/*
 * Top-level reverse geocoding reply as Gson reads it: the result list, a status value and an error
 * message, each under its JSON key.
 */
package com.ebay.app.common.models.raw

import com.ebay.app.common.models.ReverseGeocodingStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RawReverseGeocodingResults(
        @SerializedName("results") @Expose val results: List<RawReverseGeocodingResult>,
        @SerializedName("status") @Expose val status: ReverseGeocodingStatus,
        @SerializedName("error_message") @Expose val errorMessage: String)
