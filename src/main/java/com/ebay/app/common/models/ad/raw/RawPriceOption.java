/*
 * Maps one price-option element whose properties appear as inline property children gathered into
 * one list. The list stays null when the option has none, so callers check it before iterating.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * One price option of a CAPI ad, given as properties.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawPriceOption {
    @ElementList(entry = "property", inline = true, required = false)
    @Namespace(reference = Namespaces.AD)
    private List<RawAdProperty> rawAdProperties;

    public List<RawAdProperty> getRawAdProperties() {
        return rawAdProperties;
    }
}
