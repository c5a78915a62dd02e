package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI review of a feature order: its totals before payment.
 */
@Root(name = "order", strict = false)
@Namespace(reference = Namespaces.ORDER)
public class RawFeatureOrderReviewResponse {
}
