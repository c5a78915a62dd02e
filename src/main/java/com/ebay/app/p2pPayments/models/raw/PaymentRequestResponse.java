package com.ebay.app.p2pPayments.models.raw;

/**
 * One payment request as the P2P payments API returns it (JSON).
 */
public class PaymentRequestResponse {
    public String id;
    public String adId;
    public String conversationId;
    public String posterId;
    public String replierId;
    public String amount;
    public String paidAmount;
    public String currencyCode;
    public String message;
    public String state;
    public String origin;
    public long createdDate;
}
