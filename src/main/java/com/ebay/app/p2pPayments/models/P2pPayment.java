/*
 * Turns one raw payment-request answer into an immutable model: the state text becomes an enum,
 * the origin text becomes a side, and the epoch timestamp becomes a date. The payment repository
 * builds one from each server answer and caches it by id. Equality looks only at id, state and
 * paid amount, so two snapshots of the same request compare equal until its state or paid amount
 * changes.
 */
package com.ebay.app.p2pPayments.models;

import com.ebay.app.p2pPayments.models.raw.PaymentRequestResponse;

import java.util.Date;
import java.util.Objects;

/**
 * A P2P payment request as the server keeps it: who asked whom for how much about which ad, its
 * state and, once paid, the amount paid. The buyer and seller follow from its origin (see
 * MBPaymentMessage).
 */
public class P2pPayment implements P2pPaymentInterface {
    private final String id;
    private final String adId;
    private final String conversationId;
    private final String posterId;
    private final String replierId;
    private final String amount;
    private final String paidAmount;
    private final String currencyCode;
    private final String message;
    private final P2pState state;
    private final Origin origin;
    private final Date createdDate;

    public P2pPayment(PaymentRequestResponse response) {
        id = response.id;
        adId = response.adId;
        conversationId = response.conversationId;
        posterId = response.posterId;
        replierId = response.replierId;
        amount = response.amount;
        paidAmount = response.paidAmount;
        currencyCode = response.currencyCode;
        message = response.message;
        // Null when the server sends a state name the enum lacks, so callers of getState must
        // allow null.
        state = P2pState.fromString(response.state);
        // Anything but exactly "REPLIER" becomes POSTER, including null or "replier" in lower
        // case.
        origin = "REPLIER".equals(response.origin) ? Origin.REPLIER : Origin.POSTER;
        // Read as milliseconds since the epoch; if the field is absent the long stays 0, which
        // gives the epoch itself.
        createdDate = new Date(response.createdDate);
    }

    public String getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getPosterId() {
        return posterId;
    }

    public String getReplierId() {
        return replierId;
    }

    @Override
    public String getAmount() {
        return amount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getCurrency() {
        return currencyCode;
    }

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public P2pState getState() {
        return state;
    }

    @Override
    public Origin getOrigin() {
        return origin;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof P2pPayment)) {
            return false;
        }
        P2pPayment that = (P2pPayment) o;
        // Message, amount and the other fields are ignored, so equal payments may still differ in
        // them.
        return Objects.equals(id, that.id) && state == that.state && Objects.equals(paidAmount, that.paidAmount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, state, paidAmount);
    }
}
