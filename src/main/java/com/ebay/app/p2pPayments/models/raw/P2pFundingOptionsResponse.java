package com.ebay.app.p2pPayments.models.raw;

/**
 * The funding options PayPal offers for a payment request. Only its type is used so far (P2pPaymentsService);
 * its fields come with the code that reads them.
 */
public class P2pFundingOptionsResponse {
}
