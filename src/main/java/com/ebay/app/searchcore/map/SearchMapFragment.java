package com.ebay.app.searchcore.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.google.android.gms.maps.model.LatLng;

/**
 * The search's map. Google's map renderer is not part of this build: the fragment keeps the
 * camera (from the selected-ad context it is opened with) and shows the map area's frame.
 */
public class SearchMapFragment extends BaseFragment {
    private LatLng mCameraTarget = new LatLng(0, 0);
    private float mCameraZoom = 10f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSelectedAdContext context = getArguments() != null ? getArguments().getParcelable("map_selected_ad_id_context") : null;
        if (context != null && context.getCameraTarget() != null) {
            mCameraTarget = context.getCameraTarget();
            mCameraZoom = context.getCameraZoom();
        }
        return inflater.inflate(R.layout.search_map_fragment, container, false);
    }

    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public float getCameraZoom() {
        return mCameraZoom;
    }
}
