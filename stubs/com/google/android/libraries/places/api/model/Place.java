/*
 * Stand-in for the Google Places SDK (2.x/3.x API; not served at a matching version): only the members
 * GooglePlacesHelper calls. No place service is rebuilt: a PlacesClient is handed in by its caller.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place with the fields a fetch asked for (the others null). */
public final class Place {
    public enum Field { ID, LAT_LNG, ADDRESS }

    public enum Type { LOCALITY, ADMINISTRATIVE_AREA_LEVEL_1, COUNTRY }

    private final String id;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String address, LatLng latLng) {
        this.id = id;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
