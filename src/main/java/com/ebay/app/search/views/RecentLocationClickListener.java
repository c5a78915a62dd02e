/*
 * Maps a tapped row to its adapter position in the suggestions list and selects that position's
 * location group through the inherited select.
 */
package com.ebay.app.search.views;

import android.view.View;

import androidx.core.util.Pair;

import com.ebay.app.common.location.models.Location;

import java.util.List;

/** A tapped row of the location suggestions (a suggested or a recent location) is picked. */
class RecentLocationClickListener extends LocationClickListener {
    private final LocationSearchSuggestionsView view;

    RecentLocationClickListener(LocationSearchSuggestionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View row) {
        // getChildAdapterPosition returns -1 when the row is no longer bound, for example during a
        // layout change. Such taps are ignored, as are groups that are null or hold no locations,
        // since select needs at least one location.
        int position = view.recyclerView.getChildAdapterPosition(row);
        Pair<List<Location>, String> group = position == -1 ? null : view.adapter.getLocationGroup(position);
        if (group != null && group.first != null && !group.first.isEmpty()) {
            select(group.first);
        }
    }
}
