/*
 * Shows the ads grouped under one map cluster marker as a fixed list. onCreate reads the search
 * parameters and the marker from the arguments, then combines the marker's area geohash with the
 * keyword and category into ClusterAdSearchParameters, which become the only input to the
 * ClusterAdListFragment. The title joins the marker's count with the name of the first location
 * id. The search icon and the clear-search, map and list menu items are hidden and disabled, and
 * applySearchParameters ignores new parameters, so the cluster search cannot change once the
 * screen is built.
 */
package com.ebay.app.search.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ebay.app.browse.fragments.ClusterAdListFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.elnelix.ca.R;

public class ClusterAdListActivity extends SearchAdListActivity {

    private SearchParameters searchParameters;
    private MapMarker mapMarker;
    private ClusterAdSearchParameters clusterSearchParameters;

    @Override
    protected String getActivityTitle() {
        // Relies on onCreate having set mapMarker and searchParameters; only the first location id
        // is used, so with a count of 12 and two location ids, just the first location's name is
        // formatted next to 12.
        int count = mapMarker.count;
        String locationId = searchParameters.getLocationIds().get(0);
        String clusterLocationName = LocationManager.getInstance().getLocationById(locationId).getName();
        return String.format(getString(R.string.LocalAdListActivityTitle), count, clusterLocationName);
    }

    @Override
    public BaseFragment getInitialFragment() {
        ClusterAdListFragment clusterFragment = new ClusterAdListFragment();

        Bundle args = new Bundle();
        // The fragment gets only the cluster parameters, not the original search parameters or the
        // marker.
        args.putParcelable("cluster_ad_search_parameters", clusterSearchParameters);
        clusterFragment.setArguments(args);

        return clusterFragment;
    }

    @Override
    protected void hideSearchBar() {
        super.hideSearchBar();

        // Both disabled and hidden, so the icon can neither be seen nor tapped.
        searchIcon.setEnabled(false);
        searchIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Assigned before super.onCreate, so they are already set if the base class's creation
        // calls getInitialFragment or getActivityTitle, both of which read them.
        searchParameters = args.getParcelable("search-parameters");
        mapMarker = (MapMarker) args.getParcelable("map_marker");
        clusterSearchParameters = new ClusterAdSearchParameters(mapMarker.areaGeohash, searchParameters.getKeyword(), searchParameters.getCategoryId());

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The base result is kept and returned unchanged; the lookups below may return null when
        // an item is not in this menu, so each one is checked before it is hidden.
        boolean b = super.onPrepareOptionsMenu(menu);

        // Remove search-related items
        MenuItem clearSearchItem = menu.findItem(R.id.clear_search);
        MenuItem mapViewItem = menu.findItem(R.id.map_view);
        MenuItem listViewItem = menu.findItem(R.id.list_view);

        if(clearSearchItem != null){
            clearSearchItem.setVisible(false);
            clearSearchItem.setEnabled(false);
        }

        if(mapViewItem != null){
            mapViewItem.setVisible(false);
            mapViewItem.setEnabled(false);
        }


        if(listViewItem != null){
            listViewItem.setVisible(false);
            listViewItem.setEnabled(false);
        }

        return b;
    }

    @Override
    protected boolean isMapEnabled() {
        // The map stays enabled even though the map and list toggles are removed from the menu.
        return true;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void applySearchParameters(SearchParameters newSearchParameters) {
        // This activity cannot have the search parameters modified after it is created.
        return;
    }
}
