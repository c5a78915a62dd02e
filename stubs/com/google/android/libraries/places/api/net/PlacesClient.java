/*
 * Stand-in for the Google Places SDK (2.x/3.x API; not served at a matching version): only the members
 * GooglePlacesHelper calls. No place service is rebuilt: a PlacesClient is handed in by its caller.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/** The place service's client: autocomplete predictions for a query, and a place's details. */
public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
