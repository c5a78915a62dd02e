/*
 * Converts a raw CAPI saved search into the domain SavedSearch, and also builds raw destination
 * types, status types, search links and alert destinations from domain values. mapFromRaw copies
 * the id, description and link href, and resolves the alert type by enum constant name. It turns
 * each raw alert destination into a SavedSearchAlertType through getDestinations. The static
 * helpers wrap an enum's toString in the matching raw wrapper, and mapSavedSearchAlertType
 * combines them for one destination.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.search.models.RawCapiAlertDestination;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.DestinationType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.StatusType;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Raw POJO models from CAPI APIs to domain model
 */
public class CapiSavedSearchMapper implements EntityMapper<SavedSearch, RawCapiSavedSearch> {

    @Override
    public SavedSearch mapFromRaw(RawCapiSavedSearch raw) {
        SavedSearch ss = new SavedSearch();
        // A null raw returns a SavedSearch with none of these setters called.
        if(raw != null) {
            ss.setId(raw.id);
            // Only a missing wrapper falls back to UNKNOWN; the wrapped value must match an
            // AlertType constant name exactly, since Enum.valueOf throws IllegalArgumentException
            // otherwise, for example on a lowercase name.
            ss.setAlertType(raw.alertType == null ? SavedSearch.AlertType.UNKNOWN : SavedSearch.AlertType.valueOf(raw.alertType.value));
            ss.setAlertTypes(getDestinations(raw));
            ss.setDescription(raw.searchDescription);
            RawCapiSavedSearch.RawCapiSearchLink link = raw.searchLink;
            ss.setUrl(link.href);
        }

        return ss;
    }

    private SavedSearchAlertType getSavedSearchAlertType(RawCapiAlertDestination raw) {
        // An empty or null value maps to UNKNOWN; any other text is looked up by constant name and
        // throws if no constant matches.
        DestinationType destinationType = raw == null || TextUtils.isEmpty(raw.destinationType.value) ? DestinationType.UNKNOWN : DestinationType.valueOf(raw.destinationType.value);
        StatusType statusType = raw == null || TextUtils.isEmpty(raw.statusType.value) ? StatusType.UNKNOWN : StatusType.valueOf(raw.statusType.value);
        // For a null entry an empty RawCapiAlertDestination supplies destination and frequency, so
        // the result carries that class's default field values.
        RawCapiAlertDestination src = raw != null ? raw : new RawCapiAlertDestination();
        return new SavedSearchAlertType(destinationType, src.destination, statusType, src.frequency);
    }

    /**
     * Produces one result per raw entry in the same order; null entries become destinations with
     * UNKNOWN type and status.
     */
    public List<SavedSearchAlertType> getDestinations(RawCapiSavedSearch raw) {
        List<SavedSearchAlertType> types = new ArrayList<>();
        for (RawCapiAlertDestination dst : raw.alertDestinations) {
            types.add(getSavedSearchAlertType(dst));
        }

        return types;
    }

    public static RawCapiAlertDestination.RawCapiDestinationType mapDestinationType(DestinationType type) {
        RawCapiAlertDestination.RawCapiDestinationType rawType = new RawCapiAlertDestination.RawCapiDestinationType();
        rawType.value = type.toString();
        return rawType;
    }

    public static RawCapiAlertDestination.RawCapiStatusType mapStatusType(StatusType type) {
        RawCapiAlertDestination.RawCapiStatusType rawType = new RawCapiAlertDestination.RawCapiStatusType();
        rawType.value = type.toString();
        return rawType;
    }

    public static RawCapiSavedSearch.RawCapiSearchLink mapSearchLink(String url) {
        RawCapiSavedSearch.RawCapiSearchLink link = new RawCapiSavedSearch.RawCapiSearchLink();
        link.href = url;
        link.rel = "saved-search";
        return link;
    }

    /**
     * Copies destination and frequency unchanged and wraps both enums through the static helpers;
     * toString is called on both enum fields, so they must be non-null.
     */
    public RawCapiAlertDestination mapSavedSearchAlertType(SavedSearchAlertType alertType) {
        RawCapiAlertDestination rawAlertDst = new RawCapiAlertDestination();
        rawAlertDst.destination = alertType.destination;
        rawAlertDst.destinationType = mapDestinationType(alertType.destinationType);
        rawAlertDst.statusType = mapStatusType(alertType.statusType);
        rawAlertDst.frequency = alertType.frequency;
        return rawAlertDst;
    }
}
