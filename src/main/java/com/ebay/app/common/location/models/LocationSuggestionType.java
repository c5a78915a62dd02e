package com.ebay.app.common.location.models;

/**
 * What a location suggestion stands for: a place, or an outward or full postcode.
 */
public enum LocationSuggestionType {
    LOCATION, OUTCODE, POSTCODE
}
