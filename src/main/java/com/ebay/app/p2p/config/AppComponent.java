package com.ebay.app.p2p.config;

/** The P2P payments settings of the app (PayPal's marketing pages on or off). */
public class AppComponent {
    private static final AppComponent sInstance = new AppComponent();

    public static AppComponent getInstance() {
        return sInstance;
    }

    public boolean isMarketingEnabled() {
        return false;
    }
}
