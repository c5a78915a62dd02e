/*
 * Stand-in for the Google Places SDK (2.x/3.x API; not served at a matching version): only the members
 * GooglePlacesHelper calls. No place service is rebuilt: a PlacesClient is handed in by its caller.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/** A place's id with the fields to fetch. */
public final class FetchPlaceRequest {
    private final String placeId;
    private final List<Place.Field> placeFields;

    private FetchPlaceRequest(String placeId, List<Place.Field> placeFields) {
        this.placeId = placeId;
        this.placeFields = placeFields;
    }

    public static FetchPlaceRequest newInstance(String placeId, List<Place.Field> placeFields) {
        return new FetchPlaceRequest(placeId, placeFields);
    }
}
