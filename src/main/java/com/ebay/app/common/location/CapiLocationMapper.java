package com.ebay.app.common.location;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.models.RawCapiLocation;
import com.ebay.app.common.location.models.RawLocations;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the CAPI location tree to its root Location, children linked to their parents in server
 * order; a missing latitude or longitude is 0. Null when the answer holds no location.
 */
public class CapiLocationMapper implements EntityMapper<Location, RawLocations> {
    @Override
    public Location mapFromRaw(RawLocations raw) {
        if (raw == null || raw.topLocations == null || raw.topLocations.isEmpty()) {
            return null;
        }
        return map(null, raw.topLocations.get(0));
    }

    private Location map(Location parent, RawCapiLocation raw) {
        Location location = new Location(parent, raw.mId, raw.mName, raw.mIdName, number(raw.mLatitude), number(raw.mLongitude));
        location.setParentId(raw.mParentId);
        List<Location> children = new ArrayList<>();
        if (raw.mChildLocations != null) {
            for (RawCapiLocation child : raw.mChildLocations) {
                children.add(map(location, child));
            }
        }
        location.setChildItems(children);
        return location;
    }

    private static double number(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}
