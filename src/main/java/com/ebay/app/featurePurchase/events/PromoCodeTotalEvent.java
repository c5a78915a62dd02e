package com.ebay.app.featurePurchase.events;

import java.math.BigDecimal;

/** The order's total after its promo code's discount, as the API priced it. */
public class PromoCodeTotalEvent {
    private final BigDecimal total;

    public PromoCodeTotalEvent(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
