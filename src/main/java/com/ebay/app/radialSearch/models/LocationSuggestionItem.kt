package com.ebay.app.radialSearch.models

import com.ebay.app.common.utils.GooglePlacesHelper

/** A suggestion of the radial search's location box. */
sealed class LocationSuggestionItem {

    /** A place the place service suggested for the typed text. */
    data class GooglePlacesAutocomplete(
            val placeId: String,
            val placeTypes: List<GooglePlacesHelper.PlaceType>,
            val primaryText: String,
            val secondaryText: String,
            val distanceMeters: Int?,
            val fullText: String) : LocationSuggestionItem()
}
