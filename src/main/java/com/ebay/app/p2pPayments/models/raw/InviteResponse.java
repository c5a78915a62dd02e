package com.ebay.app.p2pPayments.models.raw;

/**
 * The response to sending or reading a payment invite (JSON); an empty answer when there is none.
 */
public class InviteResponse {
    public String buyerId;
    public String sellerId;
    public String adId;
    public String state;
    public long createdDate;
}
