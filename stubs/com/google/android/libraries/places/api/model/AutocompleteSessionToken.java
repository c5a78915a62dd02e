/*
 * Stand-in for the Google Places SDK (2.x/3.x API; not served at a matching version): only the members
 * GooglePlacesHelper calls. No place service is rebuilt: a PlacesClient is handed in by its caller.
 */
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Groups the queries of one autocomplete session and the place picked after them. */
public final class AutocompleteSessionToken {
    private final String token = UUID.randomUUID().toString();

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
