package com.ebay.app.search.browse.fragments;

import android.os.Bundle;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.browse.fragments.SearchAdListFragment;
import com.ebay.app.listings.browse.events.LocationsChangedEvent;
import com.ebay.app.search.activities.BaseSearchActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/** The results of browsing a category, under the header that names their location(s). */
public class BrowseAdListFragment extends SearchAdListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.ad_list_header) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.ad_list_header, new BrowseListHeaderFragment()).commitNow();
        }
    }

    /** The header (started by now) hears the locations the browsed search keeps to. */
    @Override
    public void onResume() {
        super.onResume();
        SearchParameters parameters = getSearchParameters();
        if (parameters != null) {
            EventBus.getDefault().post(new LocationsChangedEvent(parameters.getLocationIdsOrEmpty()));
        }
    }

    /** The header's picked locations: the screen runs its search there (in new results, whose header names them). */
    void searchLocations(List<String> locationIds) {
        ((BaseSearchActivity) getActivity()).applySearchParameters(new SearchParametersFactory.Builder(getSearchParameters()).setLocationIds(locationIds).build());
    }
}
