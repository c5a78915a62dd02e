package com.ebay.app.common.utils;

/**
 * Makes an image address loadable: one given without a scheme ("//host/path") gets https.
 */
public class ImageUrlResolver {
    private final String url;

    public ImageUrlResolver(String url) {
        this.url = url;
    }

    public String resolve() {
        return url.startsWith("//") ? "https:" + url : url;
    }
}
