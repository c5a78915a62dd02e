/*
 * Decides which parts of the location suggestions list are visible and hands the items to the view
 * contract. Each present method sets both the title visibility and the no-results visibility, so
 * whichever method ran last fully defines what the screen shows.
 */
package com.ebay.app.search.views.presenters;

import android.view.View;

import androidx.core.util.Pair;

import com.ebay.app.common.location.models.Location;

import java.util.List;

/**
 * What the location suggestions list shows: the recent locations under their title, or the search's results (a
 * notice when there are none).
 */
public class LocationSearchSuggestionsPresenter {

    /**
     * Implemented by the suggestions view; the visibility arguments are View constants (VISIBLE or
     * GONE).
     */
    public interface LocationSearchSuggestionsViewContract {
        void setAdapterItemsForRecentLocations(List<Pair<List<Location>, String>> recentLocations);

        void setAdapterItemsForSearchResults(List<Location> result);

        void setRecentLocationsTitleVisibility(int visibility);

        void setNoResultsViewVisibility(int visibility);
    }

    private final LocationSearchSuggestionsViewContract view;

    public LocationSearchSuggestionsPresenter(LocationSearchSuggestionsViewContract view) {
        this.view = view;
    }

    public void presentRecentLocations(List<Pair<List<Location>, String>> recentLocations) {
        view.setNoResultsViewVisibility(View.GONE);
        // An empty recent list hides the title but still replaces the adapter items. The
        // no-results notice is never shown for recent locations.
        view.setRecentLocationsTitleVisibility(recentLocations.isEmpty() ? View.GONE : View.VISIBLE);
        view.setAdapterItemsForRecentLocations(recentLocations);
    }

    public void presentSearchResults(List<Location> result) {
        view.setRecentLocationsTitleVisibility(View.GONE);
        // Example: an empty result list shows the notice and hides the title, while three results
        // hide both.
        view.setNoResultsViewVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        view.setAdapterItemsForSearchResults(result);
    }
}
