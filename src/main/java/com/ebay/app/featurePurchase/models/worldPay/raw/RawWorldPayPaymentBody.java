package com.ebay.app.featurePurchase.models.worldPay.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI request body of a payment made through WorldPay.
 */
@Root(name = "worldpay-payment")
@Namespace(prefix = Namespaces.Prefix.PAYMENT, reference = Namespaces.PAYMENT)
public class RawWorldPayPaymentBody {
}
