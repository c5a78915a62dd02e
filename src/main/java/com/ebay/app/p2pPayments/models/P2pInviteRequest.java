/*
 * Copies a raw InviteResponse into final fields, mapping the state string through
 * P2pState.fromString and wrapping createdDate in a Date.
 */
package com.ebay.app.p2pPayments.models;

import com.ebay.app.p2pPayments.models.raw.InviteResponse;

import java.util.Date;
import java.util.Objects;

/**
 * A buyer's invite to the seller to ask for a PayPal payment about an ad, as the server keeps it.
 */
public class P2pInviteRequest {
    private final String buyerId;
    private final String sellerId;
    private final String adId;
    private final P2pState state;
    private final Date createdDate;

    public P2pInviteRequest(InviteResponse response) {
        buyerId = response.buyerId;
        sellerId = response.sellerId;
        adId = response.adId;
        state = P2pState.fromString(response.state);
        createdDate = new Date(response.createdDate);
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getAdId() {
        return adId;
    }

    public P2pState getState() {
        return state;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check also rejects null, so equals(null) is false.
        if (!(o instanceof P2pInviteRequest)) {
            return false;
        }
        P2pInviteRequest that = (P2pInviteRequest) o;
        // Buyer, ad, state and creation time decide equality; sellerId takes no part, so invites
        // that differ only in seller compare equal.
        return Objects.equals(buyerId, that.buyerId) && Objects.equals(adId, that.adId) && state == that.state
                && Objects.equals(createdDate, that.createdDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal invites always get equal hash
        // codes.
        return Objects.hash(buyerId, adId, state, createdDate);
    }
}
