package com.ebay.app.p2pPayments.models.raw;

/**
 * The payment requests as the P2P payments API lists them. Only its type is used so far (P2pPaymentsService);
 * its fields come with the code that reads them.
 */
public class PaymentRequestsResponse {
}
