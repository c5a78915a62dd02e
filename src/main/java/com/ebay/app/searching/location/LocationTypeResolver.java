package com.ebay.app.searching.location;

import com.ebay.app.common.location.models.LocationSuggestionType;

/** The search distance that suits a kind of place (postcodes narrower than towns). */
public class LocationTypeResolver {
    public String getDistance(LocationSuggestionType type) {
        if (type == LocationSuggestionType.POSTCODE) {
            return "5";
        }
        if (type == LocationSuggestionType.OUTCODE) {
            return "10";
        }
        return "25";
    }
}
