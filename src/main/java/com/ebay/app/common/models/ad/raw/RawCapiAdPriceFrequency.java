/*
 * Reads the frequency value from a child element in the types namespace, while its label is an
 * attribute of the frequency element itself. Either stays null when it is absent.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The price-frequency element of a CAPI ad (e.g. MONTHLY for rentals).
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawCapiAdPriceFrequency {
    @Element(name = "value", required = false)
    @Namespace(reference = Namespaces.TYPES)
    public String value;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;
}
