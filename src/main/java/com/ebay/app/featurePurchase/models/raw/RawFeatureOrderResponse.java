package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to a feature order: its id and status, its total, and the secure token with which
 * its card payment goes to PayFlow.
 */
@Root(name = "order", strict = false)
@Namespace(reference = Namespaces.ORDER)
public class RawFeatureOrderResponse {
    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "status", required = false)
    public String status;

    @Element(name = "total", required = false)
    public String total;

    @Element(name = "secure-token-id", required = false)
    public String secureTokenId;

    @Element(name = "secure-token", required = false)
    public String secureToken;
}
