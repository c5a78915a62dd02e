/*
 * The value is a child element in the types namespace and the label is an attribute on the ad-type
 * element itself. Both are optional and stay null when missing.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The ad-type element of a CAPI ad (OFFERED or WANTED).
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawCapiAdType {
    @Element(name = "value", required = false)
    @Namespace(reference = Namespaces.TYPES)
    public String value;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;
}
