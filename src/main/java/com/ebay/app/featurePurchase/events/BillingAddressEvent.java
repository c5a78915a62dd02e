package com.ebay.app.featurePurchase.events;

import com.ebay.app.userAccount.models.BillingAddress;

/** The user entered a billing address (posted sticky: the order review hears it when it shows again). */
public class BillingAddressEvent {
    private final BillingAddress billingAddress;

    public BillingAddressEvent(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }
}
