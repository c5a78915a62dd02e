package com.ebay.app.p2pPayments.models.raw;

/**
 * The URL that links a PayPal account (P2pPaymentsService), read by PayPalLinkPresenter.
 */
public class P2pPayPalLinkResponse {
    private String url;

    /** The PayPal page where the user links the account. */
    public String getUrl() {
        return url;
    }
}
