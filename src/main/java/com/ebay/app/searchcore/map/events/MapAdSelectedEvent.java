package com.ebay.app.searchcore.map.events;

/** An ad's marker was tapped on the map. */
public class MapAdSelectedEvent {
    private final String mAdId;

    public MapAdSelectedEvent(String adId) {
        mAdId = adId;
    }

    public String getAdId() {
        return mAdId;
    }
}
