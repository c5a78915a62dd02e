/*
 * Turns a picked group of locations into one LocationSelectedEvent on the default EventBus. The
 * event carries every location's id, in list order, plus the first location's latitude and
 * longitude as strings. Subclasses decide which group a click picks.
 */
package com.ebay.app.search.views;

import android.view.View;

import com.ebay.app.common.location.events.LocationSelectedEvent;
import com.ebay.app.common.location.models.Location;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** A tap in the location suggestions that picks location(s): they go out as the LocationSelectedEvent. */
public abstract class LocationClickListener implements View.OnClickListener {

    protected void select(List<Location> locations) {
        List<String> ids = new ArrayList<>();
        for (Location location : locations) {
            ids.add(location.getId());
        }
        // The coordinates come from the first location alone, so the list must hold at least one;
        // an empty list throws IndexOutOfBoundsException here.
        Location first = locations.get(0);
        EventBus.getDefault().post(new LocationSelectedEvent(ids, null, String.valueOf(first.getLatitude()), String.valueOf(first.getLongitude())));
    }
}
