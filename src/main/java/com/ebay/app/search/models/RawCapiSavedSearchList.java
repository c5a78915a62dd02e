/*
 * A Simple XML mapping of the alerts root element. Its alert children are collected straight into
 * a list, next to an optional paging element whose numFound attribute gives the total across
 * pages.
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
 * A page of a user's saved searches, with the paging block that counts them all.
 */
@Root(name = "alerts", strict = false)
@Namespace(reference = Namespaces.NOTIFICATIONS)
public class RawCapiSavedSearchList {
    /**
     * Inline: the alert elements sit directly under alerts with no wrapper, and none found leaves
     * the list null.
     */
    @ElementList(entry = "alert", inline = true, required = false)
    @Namespace(reference = Namespaces.NOTIFICATIONS)
    public List<RawCapiSavedSearch> rawCapiSavedSearches;

    /**
     * The paging element has no namespace annotation. When absent, getRawPaging returns null.
     */
    @Element(name = "paging", required = false)
    public RawCapiPaging rawPaging;

    public RawCapiPaging getRawPaging() {
        return rawPaging;
    }

    @Root(strict = false)
    public static class RawCapiPaging {
        /**
         * A primitive int, so a paging element without numFound reads as 0.
         */
        @Attribute(name = "numFound", required = false)
        public int numFound;
    }
}
