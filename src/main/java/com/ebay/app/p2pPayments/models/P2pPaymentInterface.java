package com.ebay.app.p2pPayments.models;

/**
 * A person-to-person payment or invoice: its currency and message, and which side of the ad started it.
 */
public interface P2pPaymentInterface {

    String getCurrencyCode();

    String getMessage();

    String getAmount();

    Origin getOrigin();

    /** The side that started the payment: the ad's poster (an invoice) or the replier. */
    enum Origin {
        POSTER,
        REPLIER
    }
}
