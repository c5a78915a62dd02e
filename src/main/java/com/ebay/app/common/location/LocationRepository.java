package com.ebay.app.common.location;

import java.util.List;

/** The user's search locations, as views read them (held by LocationManager). */
public class LocationRepository {
    private static final LocationRepository sInstance = new LocationRepository();

    public static LocationRepository getInstance() {
        return sInstance;
    }

    public List<String> getLocationIds() {
        return LocationManager.getInstance().getLocationIds();
    }
}
