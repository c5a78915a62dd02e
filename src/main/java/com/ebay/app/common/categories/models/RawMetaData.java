package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.Namespaces;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI ad metadata of a category: the attributes an ad of it has and their dependencies.
 */
@Root(name = "ad", strict = false)
@Namespace(reference = Namespaces.AD)
public class RawMetaData {
    @ElementList(name = "attributes", entry = "attribute", required = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public List<RawCapiAttribute> attributesList;

    @ElementList(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public List<RawDependentAttribute> dependentAttributes;
}
