/*
 * Converts a raw PAPI saved search into the domain SavedSearch: mapFromRaw copies the id,
 * description and link href, and resolves the alert type by enum constant name. getDestinations
 * turns each raw alert destination into a SavedSearchAlertType, with UNKNOWN used where a type or
 * status is absent.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.DestinationType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.StatusType;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Raw POJO models from PAPI APIs to domain model
 */
public class PapiSavedSearchMapper implements EntityMapper<SavedSearch, RawPapiSavedSearch> {

    @Override
    public SavedSearch mapFromRaw(RawPapiSavedSearch raw) {
        SavedSearch ss = new SavedSearch();
        // A null raw returns a SavedSearch with none of these setters called.
        if(raw != null) {
            ss.setId(raw.id);
            // Only a missing wrapper maps to UNKNOWN; a present value must equal an AlertType
            // constant name, or Enum.valueOf throws IllegalArgumentException.
            ss.setAlertType(raw.alertType == null ? SavedSearch.AlertType.UNKNOWN : SavedSearch.AlertType.valueOf(raw.alertType.value));
            ss.setAlertTypes(getDestinations(raw));
            ss.setDescription(raw.searchDescription);
            RawPapiSavedSearch.RawPapiSearchLink link = raw.searchLink;
            ss.setUrl(link.href);
        }
        return ss;
    }

    private SavedSearchAlertType getSavedSearchAlertType(RawPapiAlertDestination raw) {
        // An empty or null value becomes UNKNOWN; other text must match a constant name exactly or
        // valueOf throws.
        DestinationType destinationType = raw == null || TextUtils.isEmpty(raw.destinationType.value) ? DestinationType.UNKNOWN : DestinationType.valueOf(raw.destinationType.value);
        StatusType statusType = raw == null || TextUtils.isEmpty(raw.statusType.value) ? StatusType.UNKNOWN : StatusType.valueOf(raw.statusType.value);
        // Unlike the CAPI mapper, a null entry yields null destination and frequency directly
        // instead of reading them from a default object.
        return new SavedSearchAlertType(destinationType, raw == null ? null : raw.destination, statusType, raw == null ? null : raw.frequency);
    }

    /**
     * One result per raw entry, in raw order.
     */
    public List<SavedSearchAlertType> getDestinations(RawPapiSavedSearch raw) {
        List<SavedSearchAlertType> types = new ArrayList<>();
        for (RawPapiAlertDestination dst : raw.alertDestinations) {
            types.add(getSavedSearchAlertType(dst));
        }

        return types;
    }
}
