package com.ebay.app.common.networking.api;

import okhttp3.HttpUrl;

/**
 * The site's API settings: the classifieds API server at the URL the start gives (its scheme, host
 * and port), CAPI under api/. The start installs it with ClassifiedsApiConstants.setInstance().
 */
public class DefaultClassifiedsApiConstants extends ClassifiedsApiConstants {
    private final HttpUrl server;

    public DefaultClassifiedsApiConstants(String serverUrl) {
        server = HttpUrl.get(serverUrl);
        setHost(server.host());
        setPath("api/");
    }

    @Override
    public String getScheme() {
        return server.scheme();
    }

    @Override
    public int getPort() {
        return server.port();
    }
}
