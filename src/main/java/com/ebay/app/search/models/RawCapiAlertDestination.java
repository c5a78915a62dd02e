/*
 * A Simple XML mapping of one alert-destination element in the notifications namespace. Every
 * element is optional and unknown children are ignored, so a missing part leaves its field null.
 * Destination and frequency are plain text, while destination-type and status-type each wrap a
 * value element in the types namespace, read through the two nested classes.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Where a saved search alert goes (push, SMS, email), whether it is on, and how often it fires.
 */
@Root(name = "alert-destination", strict = false)
@Namespace(reference = Namespaces.NOTIFICATIONS)
public class RawCapiAlertDestination {
    /**
     * The type is not a bare string: its text sits in a nested value element.
     */
    @Element(name = "destination-type", required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public RawCapiDestinationType destinationType;

    @Element(name = "destination", required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public String destination;

    @Element(name = "status-type", required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public RawCapiStatusType statusType;

    @Element(name = "frequency", required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public String frequency;

    /**
     * Non-strict, so only the value child is read and an element without it leaves value null.
     */
    @Root(strict = false)
    public static class RawCapiDestinationType {
        @Element(name = "value", required = false)
        @Namespace(reference = Namespaces.TYPES)
        public String value;
    }

    @Root(strict = false)
    public static class RawCapiStatusType {
        @Element(name = "value", required = false)
        @Namespace(reference = Namespaces.TYPES)
        public String value;
    }
}
