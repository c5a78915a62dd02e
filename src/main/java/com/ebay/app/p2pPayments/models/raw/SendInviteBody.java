package com.ebay.app.p2pPayments.models.raw;

/**
 * The body of a send-invite request: the buyer (the caller) invites the ad's seller.
 */
public class SendInviteBody {
    public final String adId;
    public final String sellerId;

    public SendInviteBody(String adId, String sellerId) {
        this.adId = adId;
        this.sellerId = sellerId;
    }
}
