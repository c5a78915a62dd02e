package com.ebay.app.p2pPayments.models.raw;

/**
 * The body of the cancel-invite request: the replier's invite about the ad.
 */
public class CancelInviteBody {
    public final String replierId;
    public final String adId;

    public CancelInviteBody(String replierId, String adId) {
        this.replierId = replierId;
        this.adId = adId;
    }
}
