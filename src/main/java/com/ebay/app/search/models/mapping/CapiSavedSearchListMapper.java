/*
 * Converts a raw CAPI saved-search list into a SavedSearchList, taking the total from the paging
 * block and mapping each entry through a fresh CapiSavedSearchMapper. A null input still yields a
 * list object with a zero total and an empty alerts list.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import java.util.ArrayList;
import java.util.List;

public class CapiSavedSearchListMapper implements EntityMapper<SavedSearchList, RawCapiSavedSearchList> {

    @Override
    public SavedSearchList mapFromRaw(RawCapiSavedSearchList raw) {
        SavedSearchList result = new SavedSearchList();
        // The total comes from paging rather than from the size of the mapped list; a null raw or
        // missing paging gives 0.
        result.totalAlerts = (raw == null || raw.getRawPaging() == null) ? 0 : raw.getRawPaging().numFound;
        List<SavedSearch> savedSearches = new ArrayList<>();
        CapiSavedSearchMapper ssMapper = new CapiSavedSearchMapper();
        // Entries keep their raw order, and a null raw list leaves alerts empty rather than null.
        if (raw != null && raw.rawCapiSavedSearches != null) {
            for (RawCapiSavedSearch rawSs : raw.rawCapiSavedSearches) {
                SavedSearch ss = ssMapper.mapFromRaw(rawSs);
                savedSearches.add(ss);
            }
        }
        result.alerts = savedSearches;
        return result;
    }
}
