package com.ebay.app.featurePurchase.events;

/** The user started paying for ad features. */
public class PurchaseStartedEvent {
}
