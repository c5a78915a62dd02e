package com.ebay.app.listings.browse.events;

import java.util.List;

/** The locations the shown search keeps to (the browse header names them). */
public class LocationsChangedEvent {
    private final List<String> locationIds;

    public LocationsChangedEvent(List<String> locationIds) {
        this.locationIds = locationIds;
    }

    public List<String> getLocationIds() {
        return locationIds;
    }
}
