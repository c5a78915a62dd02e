/*
 * Maps one vrn-response XML element to its list of attributes, which are wrapped in an attributes
 * element with one attribute entry each; the list stays null when that element is absent.
 */
package com.ebay.app.postAd.models.raw;

import com.ebay.app.common.models.ad.raw.RawCapiAttribute;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "vrn", reference = "http://www.marketplace.example/schema/vrn/v1")
@Root(strict = false, name = "vrn-response")
public class RawVinResponse {
    @ElementList(required = false, entry = "attribute", name = "attributes")
    @Namespace(prefix = "attr", reference = "http://www.marketplace.example/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;
}
