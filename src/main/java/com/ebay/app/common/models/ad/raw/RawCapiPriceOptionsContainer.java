/*
 * Collects each price-option child of the price-options element into a list. The list starts empty
 * so that, when no option elements are read, the getter can return an empty list instead of null.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The price-options element of a CAPI ad.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawCapiPriceOptionsContainer {
    @ElementList(entry = "price-option", inline = true, required = false)
    @Namespace(reference = Namespaces.AD)
    private List<RawPriceOption> rawPriceOption = new ArrayList<>();

    public List<RawPriceOption> getRawPriceOption() {
        return rawPriceOption;
    }
}
