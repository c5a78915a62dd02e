package com.ebay.app.p2p.events;

import com.ebay.app.p2pPayments.models.P2pError;

/** A payment request could not be loaded or paid: the server's error, or no network. */
public class PaymentRequestErrorEvent {
    private final P2pError error;
    private final boolean networkError;

    public PaymentRequestErrorEvent(P2pError error, boolean networkError) {
        this.error = error;
        this.networkError = networkError;
    }

    public P2pError getError() {
        return error;
    }

    public boolean isNetworkError() {
        return networkError;
    }
}
