package com.ebay.app.browse.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets a location full screen, starting at the "locationId" argument. Google's map renderer is not
 * part of this build: the places are shown as the location tree, a level at a time (a tap on a
 * place goes down to the places in it; back goes up). "Use this location" hands the place shown
 * back to the screen that asked, as the result's "locationId" list.
 */
public class LocationMapFragment extends BaseFragment {
    private Location mCurrent;
    private TextView mName;
    private ListView mPlaces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_map_fragment, container, false);
        mName = view.findViewById(R.id.location_map_current);
        mPlaces = view.findViewById(R.id.location_map_places);
        mPlaces.setOnItemClickListener((parent, item, position, id) -> show(children().get(position)));
        view.findViewById(R.id.location_map_use).setOnClickListener(v -> useLocation());
        String locationId = getArguments() != null ? getArguments().getString("locationId") : null;
        Location start = locationId != null ? LocationManager.getInstance().getLocationById(locationId) : null;
        show(start != null ? start : LocationManager.getRootLocation());
        return view;
    }

    private List<Location> children() {
        return mCurrent != null && mCurrent.getChildren() != null ? mCurrent.getChildren() : Collections.<Location>emptyList();
    }

    private void show(Location location) {
        mCurrent = location;
        mName.setText(location != null ? location.getName() : "");
        List<String> names = new ArrayList<>();
        for (Location child : children()) {
            names.add(child.getName());
        }
        mPlaces.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    public boolean canNavigateBack() {
        return mCurrent != null && mCurrent.getParent() != null;
    }

    public void navigateBack() {
        show(mCurrent.getParent());
    }

    private void useLocation() {
        if (mCurrent == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>(Collections.singletonList(mCurrent.getId()));
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("locationId", ids));
        requireActivity().finish();
    }
}
