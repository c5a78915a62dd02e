package com.ebay.app.featurePurchase.config;

/** How an order's promo code is offered: the texts of its link and dialog. */
public class OrderConfig {
    public int getPromoCodeLinkText() {
        return com.ebay.elnelix.ca.R.string.PromoCodeLink;
    }
}
