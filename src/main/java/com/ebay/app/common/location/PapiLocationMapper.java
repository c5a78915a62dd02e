package com.ebay.app.common.location;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.papiDataModels.PapiLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the PAPI location tree to its root Location, children linked to their parents in server
 * order; a missing latitude or longitude is 0.
 */
public class PapiLocationMapper implements EntityMapper<Location, PapiLocation> {
    @Override
    public Location mapFromRaw(PapiLocation raw) {
        return raw == null ? null : map(null, raw);
    }

    private Location map(Location parent, PapiLocation raw) {
        Location location = new Location(parent, raw.id, raw.localizedName, raw.idName,
                raw.latitude == null ? 0 : raw.latitude, raw.longitude == null ? 0 : raw.longitude);
        location.setParentId(raw.parentId);
        List<Location> children = new ArrayList<>();
        if (raw.children != null) {
            for (PapiLocation child : raw.children) {
                children.add(map(location, child));
            }
        }
        location.setChildItems(children);
        return location;
    }
}
