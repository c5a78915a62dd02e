package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI request that applies features already paid for to an ad: the paid order they were bought in.
 */
@Root(name = "apply-features")
@Namespace(prefix = Namespaces.Prefix.FEATURE, reference = Namespaces.FEATURE)
public class RawApplyPurchasedFeaturesRequestBody {
    @Element(name = "order-id")
    public String orderId;

    public RawApplyPurchasedFeaturesRequestBody() {
    }

    public RawApplyPurchasedFeaturesRequestBody(String orderId) {
        this.orderId = orderId;
    }
}
