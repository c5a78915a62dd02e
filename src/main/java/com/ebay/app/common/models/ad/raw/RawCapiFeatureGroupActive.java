package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The listing type (feature group) an ad is active in.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.FEATURE)
public class RawCapiFeatureGroupActive {
    @Attribute(name = "name", required = false)
    public String name;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;
}
