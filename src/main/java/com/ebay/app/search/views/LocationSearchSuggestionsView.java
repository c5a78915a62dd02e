/*
 * Shows location suggestions as four stacked children: a "use current location" row, a
 * recent-locations title, a no-results view and a RecyclerView list. Callers pass recent locations
 * or search results to the public present and update methods, which hand them to a presenter built
 * with this view. The overriding contract methods below are how that presenter writes back to the
 * adapter and toggles the title and no-results views. Selected ids and the max distance skip the
 * presenter and go straight to the adapter. The current-location row and the adapter's item clicks
 * both get listeners that hold this view.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.location.models.Location;
import com.ebay.app.search.adapters.LocationSearchRecyclerViewAdapter;
import com.ebay.app.search.views.presenters.LocationSearchSuggestionsPresenter;
import com.ebay.elnelix.ca.R;

import java.util.List;

/**
 * Location search suggestions view, displaying recent locations and location search results.
 */
public class LocationSearchSuggestionsView extends LinearLayout implements
    LocationSearchSuggestionsPresenter.LocationSearchSuggestionsViewContract
{
    LocationSearchSuggestionsPresenter presenter;
    LocationSearchRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    View recentLocationsTitleView;
    View useCurrentLocationView;
    View noResultsView;

    public LocationSearchSuggestionsView(Context context) {
        this(context, null);
    }

    public LocationSearchSuggestionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSearchSuggestionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Created before any child view exists; it keeps this view as its contract and calls back
        // through the overridden methods below.
        presenter = new LocationSearchSuggestionsPresenter(this);

        // Inflated with attachToRoot false so that the explicit addView calls below decide where
        // the row sits.
        useCurrentLocationView = LayoutInflater.from(getContext()).inflate(R.layout.location_search_use_current_location, this,
                false);
        useCurrentLocationView.setOnClickListener(new UseCurrentLocationClickListener(this));

        recentLocationsTitleView = LayoutInflater.from(getContext()).inflate(R.layout.location_search_recent_location_title,
                this, false);

        noResultsView = LayoutInflater.from(getContext()).inflate(R.layout.location_search_no_results_view,
                this, false);

        recyclerView = new RecyclerView(getContext());

        // The addView order fixes the order on screen: current-location row, then title, then
        // no-results view, then the list.
        addView(useCurrentLocationView);
        addView(recentLocationsTitleView);
        addView(noResultsView);
        addView(recyclerView);

        // Item clicks in the list are routed to a listener that holds this view.
        adapter = new LocationSearchRecyclerViewAdapter(new RecentLocationClickListener(this));

        LinearLayoutManager rLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(rLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Forwarded unchanged to the adapter; this view keeps no copy of the ids.
     */
    public void setCurrentLocationIds(List<String> locationIds) {
        adapter.setSelectedLocationNames(locationIds);
    }

    public void setCurrentMaxDistance(String maxDistanceMetres) {
        adapter.setSelectedKey(maxDistanceMetres);
    }

    /**
     * Goes through the presenter rather than the adapter, so the presenter can also set the title
     * visibility through the contract.
     */
    public void presentRecentLocations(List<Pair<List<Location>, String>> recentLocations) {
        presenter.presentRecentLocations(recentLocations);
    }

    public void updateSearchResults(List<Location> result) {
        presenter.presentSearchResults(result);
    }

    /**
     * Empties only the adapter; the title and no-results views keep whatever visibility they had.
     */
    public void clearSuggestions() {
        adapter.clearItems();
    }

    @Override
    public void setAdapterItemsForRecentLocations(List<Pair<List<Location>, String>> recentLocations) {
        adapter.setRecentLocations(recentLocations);
    }

    @Override
    public void setAdapterItemsForSearchResults(List<Location> result) {
        adapter.setLocationSuggestions(result);
    }

    @Override
    public void setRecentLocationsTitleVisibility(int visibility) {
        recentLocationsTitleView.setVisibility(visibility);
    }

    @Override
    public void setNoResultsViewVisibility(int visibility) {
        noResultsView.setVisibility(visibility);
    }

    /* package scope */ final boolean hasAdapterItems() {
        // True as soon as the adapter reports a single row of any kind.
        return adapter.getItemCount() > 0;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
