package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI payment methods offered for a location and category.
 */
@Root(name = "payment-methods", strict = false)
@Namespace(reference = Namespaces.PAYMENT)
public class RawPaymentMethods {
}
