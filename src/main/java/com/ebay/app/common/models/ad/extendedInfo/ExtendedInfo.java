package com.ebay.app.common.models.ad.extendedInfo;

/**
 * A link to extended information on an ad: its relation and the path to load it from.
 */
public class ExtendedInfo {
    private final String rel;
    private final String path;

    public ExtendedInfo(String rel, String path) {
        this.rel = rel;
        this.path = path;
    }

    public String getRel() {
        return rel;
    }

    public String getPath() {
        return path;
    }
}
