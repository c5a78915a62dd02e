package com.ebay.app.common.utils;

import android.net.Uri;

/**
 * Takes the path (with its query) out of an API URL, so it can be requested from the configured
 * host.
 */
public class PathExtractor {
    public String extractPath(String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() != null ? uri.getEncodedPath() : "";
        return uri.getEncodedQuery() != null ? path + "?" + uri.getEncodedQuery() : path;
    }
}
