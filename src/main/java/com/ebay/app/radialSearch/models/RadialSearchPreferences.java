package com.ebay.app.radialSearch.models;

/** The radial-search choice the user made last, as cached between launches. */
public class RadialSearchPreferences {
    private RadialSearchPreference preference;

    public RadialSearchPreference getPreference() {
        return preference;
    }

    public void setPreference(RadialSearchPreference preference) {
        this.preference = preference;
    }
}
