package com.ebay.app.featurePurchase.events;

import com.ebay.app.userAccount.models.BillingAddress;

public class BillingAddressEvent {
    private final BillingAddress billingAddress;

    public BillingAddressEvent(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }
}
