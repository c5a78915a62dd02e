package com.ebay.app.featurePurchase.events;

/** The API refused an order under review (e.g. its billing address or promo code), with its message. */
public class BillingAddressErrorEvent {
    private final String errorMessage;

    public BillingAddressErrorEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
