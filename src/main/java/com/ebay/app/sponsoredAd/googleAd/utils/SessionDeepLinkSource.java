package com.ebay.app.sponsoredAd.googleAd.utils;

/** Where the current session came from when a link opened the app (the sponsored ads' targeting reads it). */
public class SessionDeepLinkSource {
    public enum Source {
        AD_WORDS
    }

    private static SessionDeepLinkSource sCurrent;
    private final Source source;

    public SessionDeepLinkSource(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }

    public static SessionDeepLinkSource getCurrent() {
        return sCurrent;
    }

    public static void setCurrent(SessionDeepLinkSource current) {
        sCurrent = current;
    }
}
