package com.ebay.app.p2pPayments.models.raw;

import java.util.List;

/**
 * The body of an execute-payment-request call: the funding sources (by their labels) the buyer pays
 * from.
 */
public class ExecutePaymentRequestBody {
    public final List<String> fundingSources;

    public ExecutePaymentRequestBody(List<String> fundingSources) {
        this.fundingSources = fundingSources;
    }
}
