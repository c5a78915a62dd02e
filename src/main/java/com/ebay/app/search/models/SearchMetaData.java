package com.ebay.app.search.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.models.Namespaces;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI search metadata of a category: the attributes that can be searched on.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class SearchMetaData {
    @ElementList(name = "attributes", entry = "attribute", required = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public List<RawCapiAttribute> attributesList;

    @ElementList(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public List<RawDependentAttribute> dependentAttributes;
}
