/*
 * Converts a raw PAPI saved-search list into a SavedSearchList, taking the total from the paging
 * block and mapping each entry through a fresh PapiSavedSearchMapper. A null input still yields a
 * list object with a zero total and an empty alerts list.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearchList;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import java.util.ArrayList;
import java.util.List;

public class PapiSavedSearchListMapper implements EntityMapper<SavedSearchList, RawPapiSavedSearchList> {

    @Override
    public SavedSearchList mapFromRaw(RawPapiSavedSearchList raw) {
        SavedSearchList result = new SavedSearchList();
        // The total is read through getNumFound on paging, not from the mapped list size; a null
        // raw or missing paging gives 0.
        result.totalAlerts = (raw == null || raw.getRawPaging() == null) ? 0 : raw.getRawPaging().getNumFound();
        List<SavedSearch> savedSearches = new ArrayList<>();
        PapiSavedSearchMapper ssMapper = new PapiSavedSearchMapper();
        // Entries keep their raw order, and a null raw list leaves alerts empty rather than null.
        if (raw != null && raw.rawPapiSavedSearches != null) {
            for (RawPapiSavedSearch rawSs : raw.rawPapiSavedSearches) {
                SavedSearch ss = ssMapper.mapFromRaw(rawSs);
                savedSearches.add(ss);
            }
        }
        result.alerts = savedSearches;
        return result;
    }
}
