/*
 * Region entry holding only its localized name; that element is required, so a region without it
 * fails to parse.
 */
package com.ebay.app.common.location.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/location/v1")
@Root(strict = false)
public class RawRegion {
    @Element(name = "localized-name")
    public String name;
}
