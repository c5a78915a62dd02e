package com.ebay.app.featurePurchase.events;

/** The order's promo code changed: the order under review is to be priced again. */
public class PromoCodeRequestEvent {
}
