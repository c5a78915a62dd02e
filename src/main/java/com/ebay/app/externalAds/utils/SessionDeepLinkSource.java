/*
 * Records where the session's deep link came from, as a lazily created singleton that defaults to
 * UNKNOWN until setInstance replaces it.
 */
package com.ebay.app.externalAds.utils;

public class SessionDeepLinkSource {
    private Source source;

    private static SessionDeepLinkSource instance;

    /**
     * Passing null makes the next getInstance call create a fresh UNKNOWN instance.
     */
    public static void setInstance(SessionDeepLinkSource source) {
        instance = source;
    }

    public static SessionDeepLinkSource getInstance() {
        if (instance == null) {
            instance = new SessionDeepLinkSource();
        }

        return instance;
    }

    private SessionDeepLinkSource() {
        this(Source.UNKNOWN);
    }

    public SessionDeepLinkSource(Source source) {
        this.source = source;
    }

    public boolean isFromAdWords() {
        return source == Source.AD_WORDS;
    }

    public enum Source {
        AD_WORDS,
        UNKNOWN,
    }
}
