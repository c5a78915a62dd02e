package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.Namespaces;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A group of ad properties in the extended info of an ad.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawAdPropertyGroup {
    @ElementList(entry = "property", inline = true, required = false)
    @Namespace(reference = Namespaces.AD)
    private List<RawAdProperty> properties;

    public List<RawAdProperty> getProperties() {
        return properties;
    }
}
