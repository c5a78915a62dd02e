/*
 * RecyclerView adapter for location search with two modes chosen by the last setter called.
 * Suggestion mode wraps each location as a one-item group. Recent mode shows location groups, each
 * paired with a distance string. The recentMode flag gives every row the same view type, picks the
 * inflated layout, and drives how onBindViewHolder decides the selection mark and distance. Every
 * row view shares one click listener, and callers can map a position back to its group with
 * getLocationGroup.
 */
package com.ebay.app.search.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.search.views.LocationClickListener;
import com.ebay.app.search.views.selection.SelectedLocationFinder;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for location search rows.
 *
 * It shows either location suggestions or recent locations, where recent location rows
 * can also show a distance.
 */
public class LocationSearchRecyclerViewAdapter extends RecyclerView.Adapter<LocationSearchRecyclerViewAdapter.LocationViewHolder> {

    private static final String logTag = Logger.tagFor(LocationSearchRecyclerViewAdapter.class);

    /**
     * Ordinals serve as view type ids; onCreateViewHolder maps them back through values().
     */
    public enum DisplayType {
        LOCATION_SUGGESTION,
        RECENT_LOCATION
    }

    /**
     * Suggestion positions marked as selected; replaced on each setLocationSuggestions and emptied
     * by clearItems.
     */
    private Set<Integer> selectedPositions;

    /**
     * Compared with the ordered ids of a row, so both the ids and their order must match.
     */
    private List<String> selectedLocationNames;

    private final LocationClickListener itemClickListener;

    /*
     * Each entry pairs a location list with a distance string.
     * Suggestions use an empty string; recent locations may hold a number or null.
     */
    private List<Pair<List<Location>, String>> locationGroups;


    /**
     * Compared with a recent row's distance string when location distance is enabled, and must
     * then be non-null.
     */
    private String selectedKey;

    /**
     * Changed only by the two setters; clearItems leaves the mode as it was.
     */
    boolean recentMode;


    /**
     * Starts empty in suggestion mode, since recentMode defaults to false.
     */
    public LocationSearchRecyclerViewAdapter(LocationClickListener itemClickListener) {
        this.locationGroups = new ArrayList<>();
        this.selectedPositions = new HashSet<>();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder viewHolder, int position) {
        if (recentMode) {
            List<Location> locations = locationGroups.get(position).first;
            String locationDistance = locationGroups.get(position).second;
            // A recent row is selected when its ids equal selectedLocationNames and, if distance
            // is enabled, selectedKey equals its distance. For example, ids ["12","34"] with
            // distance "25" match when selectedKey is "25" but not when it is "10".
            viewHolder.bindLocation(
                    locations, true,
                    idsOf(locations).equals(selectedLocationNames)  && (!AppConfig.getInstance().isLocationDistanceEnabled() || selectedKey.equals(locationDistance)));
            // A null or non-numeric distance hides the distance view; a value such as "12.7" is
            // parsed and passed on.
            if(locationDistance != null){
                try{
                    viewHolder.bindDistance(Double.valueOf(locationDistance));
                }catch( NumberFormatException e){
                    viewHolder.hideDistance();
                }
            } else {
                viewHolder.hideDistance();
            }

        } else {
            List<Location> locations = locationGroups.get(position).first;
            // hideDistance is a no-op on suggestion rows; suggestion rows show no subtitle.
            viewHolder.hideDistance();
            // A suggestion is selected if the finder marked its position or its single id matches
            // the list; for example, selectedLocationNames ["12"] marks the row for location id
            // "12".
            viewHolder.bindLocation(locations, false,
                    selectedPositions.contains(position) || idsOf(locations).equals(selectedLocationNames));
        }
    }

    /**
     * Remove all items and clear selection.
     */
    public void clearItems() {
        // Selected names, selectedKey and the mode are kept; only the rows and the selected
        // positions are reset.
        locationGroups.clear();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void setRecentLocations(List<Pair<List<Location>, String>> recentSearchParameters){
        locationGroups.clear();
        recentMode = true;
        // The entries are copied into the adapter's own list, so the caller's list itself is not
        // kept.
        locationGroups.addAll(recentSearchParameters);
        notifyDataSetChanged();
    }

    public void setLocationSuggestions(List<Location> locations) {
        locationGroups.clear();
        recentMode = false;
        for (Location location : locations) {
            // Each suggestion becomes a one-element group with an empty distance string.
            locationGroups.add(new Pair<List<Location>, String>(
                    Arrays.asList(location),
                    ""));
        }

        // Positions are computed over the same list, so they line up with the rows just added.
        selectedPositions = new SelectedLocationFinder<>().findSelectedPositions(locations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return locationGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, so a mode change needs notifyDataSetChanged to rebind with
        // the new layout.
        DisplayType type = recentMode ? DisplayType.RECENT_LOCATION : DisplayType.LOCATION_SUGGESTION;
        return type.ordinal();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view;
        DisplayType[] types = DisplayType.values();
        switch (types[viewType]) {
            case RECENT_LOCATION:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.location_search_recent_row, viewGroup, false);
                // The row view itself carries the listener, so the listener has to work out the
                // clicked position itself.
                view.setOnClickListener(itemClickListener);

                return new RecentLocationViewHolder(view);
            case LOCATION_SUGGESTION:
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.location_search_completion_row, viewGroup, false);
                view.setOnClickListener(itemClickListener);
                return new LocationSuggestionViewHolder(view);
        }
    }

    public void setSelectedLocationNames(List<String> selectedLocationNames) {
        this.selectedLocationNames = selectedLocationNames;
    }

    public void setSelectedKey(String selectedKey){this.selectedKey = selectedKey;}

    public boolean isRecentMode(){ return recentMode;}

    public Pair<List<Location>,String> getLocationGroup(int position){
        // A position at or beyond the size logs an error and returns null.
        if(position<locationGroups.size()){
            return locationGroups.get(position);
        }
        else {
            Logger.error(logTag,"IndexOutOfBounds: you are trying to get the index "+position+" from "+locationGroups.size()+" objects");
            return null;
        }
    }

    /**
     * Keeps list order, so List.equals against selectedLocationNames is order-sensitive.
     */
    private static List<String> idsOf(List<Location> locations) {
        List<String> ids = new ArrayList<>();
        for (Location location : locations) {
            ids.add(location.getId());
        }
        return ids;
    }


    /**
     * Base ViewHolder for a location row with a title, an optional subtitle and a selection mark.
     */
    public abstract class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView keywordView;
        private TextView subtitleView;
        private ImageView selectedView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            this.keywordView = itemView.findViewById(R.id.keyword);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.selectedView = itemView.findViewById(R.id.selected_item);
        }

        public void bindLocation(List<Location> locations, boolean hasSubtitle, boolean isSelected) {
            keywordView.setText(ActivityUtils.getLocationDisplayText(locations));

            // A subtitle with the first location's parent name appears only on recent rows with
            // more than one location and a non-null parent.
            if (hasSubtitle && locations.size() > 1 && locations.get(0).getParent() != null) {
                subtitleView.setText(locations.get(0).getParent().getName());
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            if (isSelected) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.GONE);
            }
        }

        public abstract void bindDistance(double distance);

        public abstract void hideDistance();
    }

    /**
     *  ViewHolder for populating suggested location
     */
    public class LocationSuggestionViewHolder extends LocationViewHolder {

        public LocationSuggestionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindDistance(double distance) {
            // leave this empty, no distance view is displayed
        }

        @Override
        public void hideDistance() {
            // leave this empty, no distance view is displayed
        }
    }

    /*
     * ViewHolder for recent location with distance
     */
    public class RecentLocationViewHolder extends LocationViewHolder {
        private TextView distanceView;
        public RecentLocationViewHolder(View itemView) {
            super(itemView);
            this.distanceView = itemView.findViewById(R.id.distance);
        }

        @Override
        public void bindDistance(double distance) {
            // When distance is disabled, the view's visibility is left as it was.
            if (AppConfig.getInstance().isLocationDistanceEnabled()) {
                distanceView.setVisibility(View.VISIBLE);
                // The distance is truncated to an int before formatting, so 12.7 is shown as 12
                // with the kilometer unit string.
                distanceView.setText(distanceView.getResources().getString(R.string.RecentLocationDistance, (int) distance, distanceView.getResources()
                        .getString(R.string.kilometer_unit)));
            }
        }

        @Override
        public void hideDistance() {
            distanceView.setVisibility(View.GONE);
        }
    }

}
