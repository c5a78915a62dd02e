package com.ebay.app.p2pPayments.models.raw;

/**
 * One payment request as the P2P payments API returns it. Only its type is used so far (P2pPaymentsService);
 * its fields come with the code that reads them.
 */
public class PaymentRequestResponse {
}
