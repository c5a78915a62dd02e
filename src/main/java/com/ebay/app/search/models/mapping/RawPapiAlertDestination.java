package com.ebay.app.search.models.mapping;

/**
 * Where a saved search alert goes (push, SMS, email), whether it is on, and how often it fires.
 */
public class RawPapiAlertDestination {
    public RawPapiDestinationType destinationType;
    public String destination;
    public RawPapiStatusType statusType;
    public String frequency;

    public static class RawPapiDestinationType {
        public String value;
    }

    public static class RawPapiStatusType {
        public String value;
    }
}
