package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

@n(a = "external-partner-listing", b = false)
@j(a = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiExternalPartnerListing {

    /**
     * Constants to compare type against. The field itself is a plain string and may hold other
     * values.
     */
    public static final String TYPE_AUCTION = "AUCTION";
    public static final String TYPE_BUY_IT_NOW = "BUY_IT_NOW";

    @a_2(a = "partner-name", c = false)
    public String partnerName;

    /**
     * Being an int, numBids is 0 unless something assigns it.
     */
    @c(a = "external-bids", c = false)
    public int numBids;

    @c(a = "external-listing-type", c = true)
    public String type;
}
