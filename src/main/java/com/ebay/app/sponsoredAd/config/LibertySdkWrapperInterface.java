package com.ebay.app.sponsoredAd.config;

/** What the app asks of the sponsored-ads SDK: start it, and start a session of ads. */
public interface LibertySdkWrapperInterface {
    void initialize();

    void start();
}
