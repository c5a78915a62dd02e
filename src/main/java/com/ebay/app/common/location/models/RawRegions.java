/*
 * Wrapper element around a single optional region, unwrapped by RawCapiLocation.getRegionOrNull,
 * which also copes with the wrapper being missing.
 */
package com.ebay.app.common.location.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/location/v1")
@Root(strict = false)
public class RawRegions {
    @Element(name = "region", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public RawRegion mRegion;
}
