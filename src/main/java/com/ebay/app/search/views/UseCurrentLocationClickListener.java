package com.ebay.app.search.views;

import android.view.View;

import com.ebay.app.R;

/** "Use my location": the row's location picker finds the device's position (GeoLocationPickerView). */
class UseCurrentLocationClickListener extends LocationClickListener {
    private final LocationSearchSuggestionsView view;

    UseCurrentLocationClickListener(LocationSearchSuggestionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        View locate = v.findViewById(R.id.gps_location);
        if (locate != null) {
            locate.performClick();
        }
    }
}
