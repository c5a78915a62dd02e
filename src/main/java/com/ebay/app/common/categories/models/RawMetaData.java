package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.Namespaces;
import com.ebay.app.common.models.ad.SupportedValue;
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
    /** The price types an ad of the category may have (post metadata only). */
    @ElementList(name = "price-types", entry = "supported-value", required = false)
    @Namespace(reference = Namespaces.AD)
    public List<SupportedValue> priceTypes;

    /** The ad types (offered, wanted) an ad of the category may be of (post metadata only). */
    @ElementList(name = "ad-types", entry = "supported-value", required = false)
    @Namespace(reference = Namespaces.AD)
    public List<SupportedValue> adTypes;

    @ElementList(name = "attributes", entry = "attribute", required = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public List<RawCapiAttribute> attributesList;

    @ElementList(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public List<RawDependentAttribute> dependentAttributes;
}
