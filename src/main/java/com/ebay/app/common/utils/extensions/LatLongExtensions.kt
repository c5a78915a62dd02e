/*
 * Converts between the app's LatLong and the Maps LatLng by copying latitude and longitude.
 */
package com.ebay.app.common.utils.extensions

import com.ebay.app.radialSearch.models.LatLong
import com.google.android.gms.maps.model.LatLng

fun LatLong.toLatLng() = LatLng(latitude, longitude)

fun LatLng.toLatLong() = LatLong(latitude, longitude)
