package com.ebay.app.search.map.models;

import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;

/**
 * This class holds the info required to construct a marker to be displayed on the map.
 * A single Location or an array of nearby Ads can be used for keeping information about the marker
 */
public class MapMarkerInfo {

    /**
     * Each constructor sets at most one of these fields and leaves the other null, so readers must
     * null-check both. The setters can still fill both.
     */
    private ArrayList<Ad> mAdList    = null;
    private Location      mLocation  = null;

    public MapMarkerInfo() {}

    public MapMarkerInfo(Location location) {
        mLocation = location;
    }

    public MapMarkerInfo(ArrayList<Ad> adList) {
        mAdList = adList;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public ArrayList<Ad> getAdList() {
        return mAdList;
    }

    public void setAdList(ArrayList<Ad> adList) {
        mAdList = adList;
    }
}
