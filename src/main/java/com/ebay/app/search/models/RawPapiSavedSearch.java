/*
 * Plain public fields in the same shape as the CAPI saved search. The destinations use
 * RawPapiAlertDestination, and the type and link are nested objects with their own fields. Any
 * value the source lacks stays null.
 */
package com.ebay.app.search.models;

import com.ebay.app.search.models.mapping.RawPapiAlertDestination;

import java.util.List;

/**
 * A saved search (search alert) as PAPI reads and writes it.
 */
public class RawPapiSavedSearch {
    public String id;
    public RawPapiAlertType alertType;
    public List<RawPapiAlertDestination> alertDestinations;
    public String searchDescription;
    public RawPapiSearchLink searchLink;

    public static class RawPapiAlertType {
        public String value;
    }

    public static class RawPapiSearchLink {
        public String rel;
        public String href;
    }
}
