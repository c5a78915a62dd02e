/*
 * Builds the XML body that ties an order to the payment transaction that settled it; both elements
 * are required.
 */
package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI request that reconciles an order paid through PayFlow: the order and PayFlow's transaction.
 */
@Root(name = "reconcile-payment")
@Namespace(prefix = Namespaces.Prefix.PAYMENT, reference = Namespaces.PAYMENT)
public class RawReconcilePaymentRequest {
    @Element(name = "order-id")
    public String orderId;

    @Element(name = "transaction-id")
    public String transactionId;

    public RawReconcilePaymentRequest() {
    }

    /**
     * Fills both required elements at once; the empty constructor leaves them null.
     */
    public RawReconcilePaymentRequest(String orderId, String transactionId) {
        this.orderId = orderId;
        this.transactionId = transactionId;
    }
}
