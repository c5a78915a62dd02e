package com.ebay.app.featurePurchase.events;



public class BillingAddressErrorEvent {
    private final String errorMessage;

    public BillingAddressErrorEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
