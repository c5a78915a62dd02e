package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to a feature order.
 */
@Root(name = "order", strict = false)
@Namespace(reference = Namespaces.ORDER)
public class RawFeatureOrderResponse {
}
