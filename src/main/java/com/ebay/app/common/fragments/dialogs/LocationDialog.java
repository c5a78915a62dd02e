/*
 * Builds a list dialog of locations from LocationManager's tree, starting from the id that the
 * Builder stores under "locationId" in the fragment's arguments. Picking a row posts a
 * LocationSelectedEvent on the default EventBus. The Builder gathers arguments into a Bundle, and
 * build() attaches that Bundle to a new dialog.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.events.LocationSelectedEvent;
import com.ebay.app.common.location.models.Location;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a search location from the tree, starting at the given one's children (its parent's when
 * it has none); the choice is posted as a LocationSelectedEvent.
 */
public class LocationDialog extends BaseDialogFragment {
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument or an id the tree doesn't hold gives null here, and the dialog then
        // opens with no rows.
        Location start = LocationManager.getInstance().getLocationById(requireArguments().getString("locationId"));
        // A leaf has nothing below it, so the code moves up one level to offer its siblings
        // instead. A leaf with no parent stays as the start.
        if (start != null && (start.getChildren() == null || start.getChildren().isEmpty()) && start.getParent() != null) {
            start = start.getParent();
        }
        // Rows are the start location first, then its children in tree order. The click's `which`
        // indexes this same list, so the names array has to be filled from it in the same order.
        final List<Location> choices = new ArrayList<>();
        if (start != null) {
            choices.add(start);
            if (start.getChildren() != null) choices.addAll(start.getChildren());
        }
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) names[i] = choices.get(i).getName();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.location_dialog_title)
                .setItems(names, (d, which) -> EventBus.getDefault().post(
                        new LocationSelectedEvent(Collections.singletonList(choices.get(which).getId()), null, null, null)))
                .create();
    }

    public static class Builder {
        private final Bundle mArgs = new Bundle();

        public Builder setLocationId(String locationId) {
            mArgs.putString("locationId", locationId);
            return this;
        }

        public Builder setCaller(String caller) {
            mArgs.putString("caller", caller);
            return this;
        }

        public Builder setShowCurrentLocation(boolean show) {
            mArgs.putBoolean("showCurrentLocation", show);
            return this;
        }

        public LocationDialog build() {
            LocationDialog dialog = new LocationDialog();
            dialog.setArguments(mArgs);
            return dialog;
        }
    }
}
