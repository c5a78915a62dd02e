package com.ebay.app.searchcore.map.events;

import com.ebay.app.search.map.models.MapMarker;

/** A cluster's marker was tapped on the map. */
public class MapClusterSelectedEvent {
    private final MapMarker mMapMarker;

    public MapClusterSelectedEvent(MapMarker mapMarker) {
        mMapMarker = mapMarker;
    }

    public MapMarker getMapMarker() {
        return mMapMarker;
    }
}
