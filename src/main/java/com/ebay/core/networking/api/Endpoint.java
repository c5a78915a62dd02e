package com.ebay.core.networking.api;

/**
 * A server the app talks to: its host, and the other hosts that stand for it (its aliases, each an
 * Endpoint whose alias host is the name it is known by).
 */
public class Endpoint {
    private final String host;
    private final String aliasHost;
    private final Endpoint primaryAlias;
    private final Endpoint secondaryAlias;

    public Endpoint(String host, String aliasHost, Endpoint primaryAlias, Endpoint secondaryAlias) {
        this.host = host;
        this.aliasHost = aliasHost;
        this.primaryAlias = primaryAlias;
        this.secondaryAlias = secondaryAlias;
    }

    public String getHost() {
        return host;
    }

    public String getAliasHost() {
        return aliasHost;
    }

    public Endpoint getPrimaryAlias() {
        return primaryAlias;
    }

    public Endpoint getSecondaryAlias() {
        return secondaryAlias;
    }
}
