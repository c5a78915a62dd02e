package com.ebay.app.p2pPayments.models.raw;

import com.ebay.app.p2pPayments.models.P2pInvoice;

/**
 * The body of a create-payment-request call: the invoice's amount about its ad in a conversation. As
 * in the chat's nudges, the invoice's payer goes as the replier and its payee as the poster.
 */
public class CreatePaymentRequestBody {
    public final String adId;
    public final String conversationId;
    public final String posterId;
    public final String replierId;
    public final String amount;
    public final String currencyCode;
    public final String message;
    public final String origin;

    public CreatePaymentRequestBody(P2pInvoice invoice, String conversationId) {
        adId = invoice.getAd().getAdId();
        this.conversationId = conversationId;
        posterId = invoice.getPayeeId();
        replierId = invoice.getPayerId();
        amount = invoice.getAmount();
        currencyCode = invoice.getCurrencyCode();
        message = invoice.getMessage();
        origin = invoice.getOrigin().name();
    }
}
