/*
 * A singleton over LocationManager.nearestLeaf. findLocations returns at most one location, the
 * leaf nearest the point, and an empty list when no tree is loaded.
 */
package com.ebay.app.common.location;

import com.ebay.app.common.location.models.Location;

import java.util.ArrayList;
import java.util.List;

/** The locations of the tree at a position: the nearest one. */
public class LocationService {
    private static final LocationService sInstance = new LocationService();

    public static LocationService getInstance() {
        return sInstance;
    }

    public List<Location> findLocations(double latitude, double longitude) {
        List<Location> found = new ArrayList<>();
        Location nearest = LocationManager.getInstance().nearestLeaf(latitude, longitude);
        if (nearest != null) {
            found.add(nearest);
        }
        return found;
    }
}
