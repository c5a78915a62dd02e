package com.ebay.app.radialSearch.models;

/**
 * Where a radial search looks: a location of the tree (searched within a fixed distance), or a
 * point with an address and its own distance.
 */
public class RadialSearchPreference {
    private String locationId;
    private double latitude;
    private double longitude;
    private String address;
    private int distance;

    public RadialSearchPreference(String locationId, double latitude, double longitude, String address, int distance) {
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.distance = distance;
    }

    public boolean hasLocationId() {
        return locationId != null && !locationId.isEmpty();
    }

    public boolean isLocationSearch() {
        return hasLocationId();
    }

    public String getLocationId() {
        return locationId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }

    public int getMaxDistance() {
        return distance;
    }
}
