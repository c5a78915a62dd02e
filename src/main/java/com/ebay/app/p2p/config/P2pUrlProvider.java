package com.ebay.app.p2p.config;

/** Where the user sees their PayPal account (the balance after a payment). */
public class P2pUrlProvider {
    public String getUrl() {
        return new P2pPaymentsConfig().getPaymentsUrl();
    }
}
