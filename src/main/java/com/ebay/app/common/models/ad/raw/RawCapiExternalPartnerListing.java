/*
 * Describes how Simple XML binds an external partner listing element: the partner name comes from
 * an attribute, and the bid count and listing type come from child elements.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "external-partner-listing", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiExternalPartnerListing {

    public static final String TYPE_AUCTION = "AUCTION";
    public static final String TYPE_BUY_IT_NOW = "BUY_IT_NOW";

    @Attribute(name = "partner-name", required = false)
    public String partnerName;

    @Element(name = "external-bids", required = false)
    public int numBids;

    /**
     * Required, so parsing fails when this element is absent, whereas a missing partnerName stays
     * null and a missing numBids stays 0.
     */
    @Element(name = "external-listing-type", required = true)
    public String type;
}
