/*
 * Maps the server's review of an order before payment. Every amount is kept as the string the
 * server sent, and each element may be missing, which leaves its field null.
 */
package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * CAPI review of a feature order: its totals before payment (subtotal, promo discount, the taxes of
 * the billing province, total).
 */
@Root(name = "order", strict = false)
@Namespace(reference = Namespaces.ORDER)
public class RawFeatureOrderReviewResponse {
    @Element(name = "subtotal", required = false)
    public String subtotal;

    @Element(name = "discount", required = false)
    public String discount;

    /**
     * Null when the review has no taxes element; TaxMapper turns that into an empty list.
     */
    @ElementList(name = "taxes", required = false)
    public List<RawTax> taxes;

    @Element(name = "total", required = false)
    public String total;

    /**
     * Code and amount are required attributes; strict = false lets a tax carry other attributes or
     * children without failing the parse.
     */
    @Root(name = "tax", strict = false)
    public static class RawTax {
        @Attribute(name = "code")
        public String code;
        @Attribute(name = "amount")
        public String amount;
    }
}
