/*
 * Root of a location document: an optional locale attribute plus the top-level location elements,
 * each parsed as a RawCapiLocation tree, with unmapped content ignored.
 */
package com.ebay.app.common.location.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/location/v1", prefix = "loc")
@Root(strict = false)
public class RawLocations {
    @Attribute(required = false)
    public String locale;
    /**
     * Stays null when the document has no location elements.
     */
    @ElementList(entry = "location", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public List<RawCapiLocation> topLocations;
}
