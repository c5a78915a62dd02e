package com.ebay.app.search.views;

import android.view.View;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;

import java.util.Collections;

/** "Use my location": the location of the tree nearest to the device's position is picked. */
class UseCurrentLocationClickListener extends LocationClickListener {
    private final LocationSearchSuggestionsView view;

    UseCurrentLocationClickListener(LocationSearchSuggestionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Location nearest = LocationManager.getInstance().getNearestLocationToDevice();
        if (nearest != null) {
            select(Collections.singletonList(nearest));
        } else {
            Toast.makeText(view.getContext(), R.string.GPSTooSlow, Toast.LENGTH_SHORT).show();
        }
    }
}
