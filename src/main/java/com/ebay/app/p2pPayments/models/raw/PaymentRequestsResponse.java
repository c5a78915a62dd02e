package com.ebay.app.p2pPayments.models.raw;

import java.util.List;

/**
 * The payment requests as the P2P payments API lists them (JSON).
 */
public class PaymentRequestsResponse {
    public List<PaymentRequestResponse> paymentRequests;
}
