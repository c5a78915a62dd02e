/*
 * Builds the raw CAPI or PAPI saved-search request objects from a domain SavedSearch, the reverse
 * of the two saved-search mappers. Both builders follow the same steps: copy a non-empty id, wrap
 * the alert type name, map every alert destination, then set the description and a search link.
 * The static helpers wrap an enum's toString or a URL in the raw type for each API. The
 * per-destination mappers call those helpers, so the output depends on the enums' toString.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.search.models.RawCapiAlertDestination;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.DestinationType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.StatusType;

import java.util.ArrayList;
import java.util.List;

public class SavedSearchToRawSavedSearchMapper {

    /**
     * ss must be non-null; its id, alert type and alert types are read unconditionally apart from
     * the null checks below.
     */
    public RawCapiSavedSearch getRawCapiSavedSearch(SavedSearch ss) {
        RawCapiSavedSearch rawSs = new RawCapiSavedSearch();
        // A null or empty id leaves rawSs.id unassigned, so a new search can be sent without one.
        if (!TextUtils.isEmpty(ss.getId())) {
            rawSs.id = ss.getId();
        }

        RawCapiSavedSearch.RawCapiAlertType rawAlertType = new RawCapiSavedSearch.RawCapiAlertType();
        // getAlertType() must be non-null, as toString is called on it.
        rawAlertType.value = ss.getAlertType().toString();
        rawSs.alertType = rawAlertType;

        List<RawCapiAlertDestination> rawCapiAlertDsts = new ArrayList<>();
        // When alert types are null, alertDestinations is not assigned at all, as opposed to being
        // set to an empty list.
        if (ss.getAlertTypes() != null) {
            for (SavedSearchAlertType alertType : ss.getAlertTypes()) {
                rawCapiAlertDsts.add(mapCapiSavedSearchAlertType(alertType));
            }

            rawSs.alertDestinations = rawCapiAlertDsts;
        }

        rawSs.searchDescription = ss.getDescription();
        // A link object is always created, even for a null URL, in which case only its href is
        // null.
        rawSs.searchLink = mapCapiSearchLink(ss.getUrl());
        return rawSs;
    }

    /**
     * Mirrors getRawCapiSavedSearch step for step, using the PAPI raw types and helpers.
     */
    public RawPapiSavedSearch getRawPapiSavedSearch(SavedSearch ss) {
        RawPapiSavedSearch rawSs = new RawPapiSavedSearch();
        if (!TextUtils.isEmpty(ss.getId())) {
            rawSs.id = ss.getId();
        }

        RawPapiSavedSearch.RawPapiAlertType rawAlertType = new RawPapiSavedSearch.RawPapiAlertType();
        rawAlertType.value = ss.getAlertType().toString();
        rawSs.alertType = rawAlertType;

        List<RawPapiAlertDestination> rawPapiAlertDsts = new ArrayList<>();
        // As in the CAPI builder, null alert types leave alertDestinations unassigned.
        if (ss.getAlertTypes() != null) {
            for (SavedSearchAlertType alertType : ss.getAlertTypes()) {
                rawPapiAlertDsts.add(mapPapiSavedSearchAlertType(alertType));
            }

            rawSs.alertDestinations = rawPapiAlertDsts;
        }

        rawSs.searchDescription = ss.getDescription();
        rawSs.searchLink = mapPapiSearchLink(ss.getUrl());
        return rawSs;
    }

    /**
     * Writes the enum's toString into the raw wrapper; a null type throws NullPointerException.
     */
    public static RawCapiAlertDestination.RawCapiDestinationType mapCapiDestinationType(DestinationType type) {
        RawCapiAlertDestination.RawCapiDestinationType rawType = new RawCapiAlertDestination.RawCapiDestinationType();
        rawType.value = type.toString();
        return rawType;
    }

    public static RawCapiAlertDestination.RawCapiStatusType mapCapiStatusType(StatusType type) {
        RawCapiAlertDestination.RawCapiStatusType rawType = new RawCapiAlertDestination.RawCapiStatusType();
        rawType.value = type.toString();
        return rawType;
    }

    /**
     * Every link built here uses the fixed rel "saved-search", whatever the URL.
     */
    public static RawCapiSavedSearch.RawCapiSearchLink mapCapiSearchLink(String url) {
        RawCapiSavedSearch.RawCapiSearchLink link = new RawCapiSavedSearch.RawCapiSearchLink();
        link.href = url;
        link.rel = "saved-search";
        return link;
    }

    /**
     * Writes the enum's toString into the PAPI wrapper; a null type throws NullPointerException.
     */
    public static RawPapiAlertDestination.RawPapiDestinationType mapPapiDestinationType(DestinationType type) {
        RawPapiAlertDestination.RawPapiDestinationType rawType = new RawPapiAlertDestination.RawPapiDestinationType();
        rawType.value = type.toString();
        return rawType;
    }

    public static RawPapiAlertDestination.RawPapiStatusType mapPapiStatusType(StatusType type) {
        RawPapiAlertDestination.RawPapiStatusType rawType = new RawPapiAlertDestination.RawPapiStatusType();
        rawType.value = type.toString();
        return rawType;
    }

    /**
     * Same fixed rel as the CAPI link, so both APIs receive identical link values.
     */
    public static RawPapiSavedSearch.RawPapiSearchLink mapPapiSearchLink(String url) {
        RawPapiSavedSearch.RawPapiSearchLink link = new RawPapiSavedSearch.RawPapiSearchLink();
        link.href = url;
        link.rel = "saved-search";
        return link;
    }

    /**
     * Destination and frequency are copied unchanged; both enum fields must be non-null for the
     * helpers.
     */
    public RawCapiAlertDestination mapCapiSavedSearchAlertType(SavedSearchAlertType alertType) {
        RawCapiAlertDestination rawAlertDst = new RawCapiAlertDestination();
        rawAlertDst.destination = alertType.destination;
        rawAlertDst.destinationType = mapCapiDestinationType(alertType.destinationType);
        rawAlertDst.statusType = mapCapiStatusType(alertType.statusType);
        rawAlertDst.frequency = alertType.frequency;
        return rawAlertDst;
    }

    /**
     * PAPI counterpart of mapCapiSavedSearchAlertType, with the same copy rules.
     */
    public RawPapiAlertDestination mapPapiSavedSearchAlertType(SavedSearchAlertType alertType) {
        RawPapiAlertDestination rawAlertDst = new RawPapiAlertDestination();
        rawAlertDst.destination = alertType.destination;
        rawAlertDst.destinationType = mapPapiDestinationType(alertType.destinationType);
        rawAlertDst.statusType = mapPapiStatusType(alertType.statusType);
        rawAlertDst.frequency = alertType.frequency;
        return rawAlertDst;
    }
}
