package com.ebay.app.radialSearch.models

/** A point on the map, in degrees. */
data class LatLong(val latitude: Double, val longitude: Double)
