/*
 * A Simple XML mapping of one alert element. It holds the id as an attribute, the alert type as a
 * wrapped value, a wrapper list of destinations, a description, and a search link given by rel and
 * href attributes. Every part is optional and unknown children are ignored. The root namespace
 * carries a prefix, used when the object is written back.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A saved search (search alert) as CAPI reads and writes it.
 */
@Root(name = "alert", strict = false)
@Namespace(reference = Namespaces.NOTIFICATIONS, prefix = Namespaces.Prefix.NOTIFICATIONS)
public class RawCapiSavedSearch {
    /**
     * The id is an attribute of the alert element itself, not a child element; when absent it
     * stays null.
     */
    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "alert-type", required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public RawCapiAlertType alertType;

    /**
     * Not inline: the destinations sit inside an alert-destinations wrapper, each
     * alert-destination parsed by RawCapiAlertDestination.
     */
    @ElementList(name = "alert-destinations", entry = "alert-destination", required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public List<RawCapiAlertDestination> alertDestinations;

    @Element(name = "search-description", required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public String searchDescription;

    @Element(name = "search-link", required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public RawCapiSearchLink searchLink;

    @Root(strict = false)
    public static class RawCapiAlertType {
        @Element(name = "value", required = false)
        @Namespace(reference = Namespaces.TYPES)
        public String value;
    }

    /**
     * The link carries no text. Both parts are attributes, read as strings without parsing.
     */
    @Root(strict = false)
    public static class RawCapiSearchLink {
        @Attribute(name = "rel", required = false)
        public String rel;

        @Attribute(name = "href", required = false)
        public String href;
    }
}
