package com.ebay.app.featurePurchase.events;

/** A promo code was applied to the order. */
public class PromoCodeAppliedEvent {
    private final String promoCode;

    public PromoCodeAppliedEvent(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
