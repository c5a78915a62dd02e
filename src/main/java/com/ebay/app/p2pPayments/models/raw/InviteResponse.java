package com.ebay.app.p2pPayments.models.raw;

/**
 * The response to sending or reading a payment invite. Only its type is used so far (P2pPaymentsService);
 * its fields come with the code that reads them.
 */
public class InviteResponse {
}
