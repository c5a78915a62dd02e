/*
 * Simple XML binding for one location node in the location schema. Nodes nest through the child
 * list, so a parsed tree mirrors the XML hierarchy. Every mapped member is optional, so absent
 * elements leave fields null instead of failing the parse, and the non-strict root skips elements
 * that have no mapping.
 */
package com.ebay.app.common.location.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/location/v1")
@Root(strict = false)
public class RawCapiLocation {
    /**
     * Inline list: repeated location elements sit directly under this node with no wrapping
     * element, and the list stays null when none appear.
     */
    @ElementList(entry = "location", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public List<RawCapiLocation> mChildLocations;
    @Element(name = "id-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mIdName;
    /**
     * Read from an attribute of the node rather than from a child element.
     */
    @Attribute(name = "id", required = false)
    public String mId;
    /**
     * Coordinates are kept as the raw text of the element; nothing here converts them to numbers.
     */
    @Element(name = "latitude", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mLatitude;
    @Element(name = "longitude", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mLongitude;
    @Element(name = "localized-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mName;
    @Element(name = "parent-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mParentId;
    @Element(name = "regions", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public RawRegions mRegions;

    /**
     * Unwraps the optional regions element, returning null when the wrapper is absent or holds no
     * region.
     */
    public RawRegion getRegionOrNull() {
        if (this.mRegions != null) {
            return this.mRegions.mRegion;
        }
        return null;
    }

    public RawCapiLocation() {
    }

    /**
     * Builds a node that carries only an id, with every other field left null.
     */
    public RawCapiLocation(String mId) {
        this.mId = mId;
    }
}
