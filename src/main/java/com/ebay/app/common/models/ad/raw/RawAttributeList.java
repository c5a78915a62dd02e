/*
 * Lets an attributes element be parsed as a document root on its own. Each attribute child is
 * gathered inline into mAttributes, which stays null when there are none.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A CAPI attributes element on its own.
 */
@Root(name = "attributes", strict = false)
@Namespace(reference = Namespaces.ATTRIBUTE)
public class RawAttributeList {
    @ElementList(entry = "attribute", inline = true, required = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public List<RawCapiAttribute> mAttributes;
}
