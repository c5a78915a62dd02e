package com.ebay.app.common.location.events;

import java.util.ArrayList;
import java.util.List;

/** The user picked where to search: locations of the tree, or a point with its address. */
public class LocationSelectedEvent {
    private final List<String> mLocationIds;
    private final String mAddress;
    private final String mLatitude;
    private final String mLongitude;

    public LocationSelectedEvent(List<String> locationIds, String address, String latitude, String longitude) {
        mLocationIds = locationIds != null ? new ArrayList<>(locationIds) : new ArrayList<>();
        mAddress = address;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /** A location of the tree, with its point. */
    public LocationSelectedEvent(com.ebay.app.common.location.models.Location location) {
        this(java.util.Collections.singletonList(location.getId()), null, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    public List<String> getLocationIds() {
        return mLocationIds;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }
}
