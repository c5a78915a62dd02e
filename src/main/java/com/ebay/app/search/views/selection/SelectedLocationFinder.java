package com.ebay.app.search.views.selection;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.HierarchicalItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The positions of the items that are among the locations the user searches in now. */
public class SelectedLocationFinder<T extends HierarchicalItem> {
    public Set<Integer> findSelectedPositions(List<? extends T> items) {
        List<String> selected = LocationManager.getInstance().getLocationIds();
        Set<Integer> positions = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            if (selected.contains(items.get(i).getId())) {
                positions.add(i);
            }
        }
        return positions;
    }
}
