package com.ebay.app.featurePurchase.models;

/** How a payment method shows: its card's picture and its name. */
public class PaymentMethodDisplayInfo {
    public final int mCardDrawableResource;
    public final String mName;

    public PaymentMethodDisplayInfo(int cardDrawableResource, String name) {
        mCardDrawableResource = cardDrawableResource;
        mName = name;
    }
}
