package com.belrevex.messageBox.extensions

import android.content.Context
import android.view.View
import com.belrevex.messageBox.models.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/** A layout of the SDK's message views, built in code. */
interface MessageBoxLayout {
    fun createView(context: Context): View
}

/** The layout's views, built for the context. */
fun MessageBoxLayout.inflate(context: Context): View = createView(context)

/** The place's coordinates (it must have them). */
fun Location.toLatLng(): LatLng = LatLng(latitude!!, longitude!!)

/** A pin on the map at the coordinates. */
fun GoogleMap.addPin(latLng: LatLng) {
    addMarker(MarkerOptions().position(latLng))
}
