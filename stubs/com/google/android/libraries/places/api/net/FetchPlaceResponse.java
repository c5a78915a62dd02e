/*
 * Stand-in for the Google Places SDK (2.x/3.x API; not served at a matching version): only the members
 * GooglePlacesHelper calls. No place service is rebuilt: a PlacesClient is handed in by its caller.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {
    private final Place place;

    public FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
