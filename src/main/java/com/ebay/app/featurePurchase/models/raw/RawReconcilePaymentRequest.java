package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI request that reconciles an order paid through PayFlow.
 */
@Root(name = "reconcile-payment")
@Namespace(prefix = Namespaces.Prefix.PAYMENT, reference = Namespaces.PAYMENT)
public class RawReconcilePaymentRequest {
}
