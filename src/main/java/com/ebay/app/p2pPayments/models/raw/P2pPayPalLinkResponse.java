package com.ebay.app.p2pPayments.models.raw;

/**
 * The URL that links a PayPal account. Only its type is used so far (P2pPaymentsService);
 * its fields come with the code that reads them.
 */
public class P2pPayPalLinkResponse {
}
