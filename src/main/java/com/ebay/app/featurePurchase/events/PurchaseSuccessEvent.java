package com.ebay.app.featurePurchase.events;

/** Ad features were paid for. */
public class PurchaseSuccessEvent {
}
