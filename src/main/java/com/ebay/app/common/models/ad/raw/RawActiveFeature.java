package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A feature bought for an ad. display is kept as sent ("true"/"false" or absent).
 */
@Root(strict = false)
@Namespace(reference = Namespaces.FEATURE)
public class RawActiveFeature {
    @Attribute(name = "name", required = false)
    public String name;

    @Attribute(name = "display", required = false)
    public String display;
}
