package com.ebay.app.paypal.utils;

import java.math.BigDecimal;

/**
 * Whether an amount is over what PayPal moves in one person-to-person payment here.
 */
public class PriceLimitChecker {
    /** The largest payment PayPal takes. */
    public static final BigDecimal PAYPAL_LIMIT = new BigDecimal("10000");

    /** True for a price over the limit; a missing or unreadable price is not. */
    public boolean isOverPayPalLimit(String price) {
        try {
            return price != null && new BigDecimal(price).compareTo(PAYPAL_LIMIT) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
