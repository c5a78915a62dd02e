package com.ebay.app.p2pPayments.models.raw;

/**
 * The body of a create-payment-request call. Only its type is used so far (P2pPaymentsService);
 * its fields come with the code that reads them.
 */
public class CreatePaymentRequestBody {
}
