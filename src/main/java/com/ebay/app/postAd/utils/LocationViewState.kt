package com.ebay.app.postAd.utils

/**
 * What the post form's address field shows: the address, the place of the location tree it lies
 * in (as the field's helper text), or why no place was found for it.
 */
data class LocationViewState(val address: String?, val placeName: String? = null, val error: String? = null)
