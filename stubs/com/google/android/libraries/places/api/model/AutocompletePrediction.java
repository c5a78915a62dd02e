/*
 * Stand-in for the Google Places SDK (2.x/3.x API; not served at a matching version): only the members
 * GooglePlacesHelper calls. No place service is rebuilt: a PlacesClient is handed in by its caller.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.List;

/** One suggestion for a query: the place's id and types, its name (primary) and region (secondary) texts. */
public final class AutocompletePrediction {
    private final String placeId;
    private final List<Place.Type> placeTypes;
    private final String primaryText;
    private final String secondaryText;
    private final Integer distanceMeters;

    public AutocompletePrediction(String placeId, List<Place.Type> placeTypes, String primaryText, String secondaryText, Integer distanceMeters) {
        this.placeId = placeId;
        this.placeTypes = placeTypes;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.distanceMeters = distanceMeters;
    }

    public String getPlaceId() {
        return placeId;
    }

    public List<Place.Type> getPlaceTypes() {
        return placeTypes;
    }

    /** The distance from the query's origin; null when the query gave none. */
    public Integer getDistanceMeters() {
        return distanceMeters;
    }

    public SpannableString getPrimaryText(CharacterStyle style) {
        return styled(primaryText, style);
    }

    public SpannableString getSecondaryText(CharacterStyle style) {
        return styled(secondaryText, style);
    }

    /** "primary, secondary" (the primary text alone when there is no secondary). */
    public SpannableString getFullText(CharacterStyle style) {
        return styled(secondaryText == null || secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText, style);
    }

    private static SpannableString styled(String text, CharacterStyle style) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (style != null) {
            spannable.setSpan(style, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
