package com.ebay.app.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * The map of an ad's place ("latitude", "longitude" arguments). Google's map renderer is not part
 * of this build: the fragment keeps the place as the map's centre and shows the map area's frame.
 */
public class ViewAddressLocationFragment extends BaseFragment {
    private LatLng mPlace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mPlace = new LatLng(args.getDouble("latitude"), args.getDouble("longitude"));
        return inflater.inflate(R.layout.search_map_fragment, container, false);
    }

    public LatLng getPlace() {
        return mPlace;
    }
}
