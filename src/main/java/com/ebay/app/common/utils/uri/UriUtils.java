package com.ebay.app.common.utils.uri;

import android.net.Uri;

import java.util.List;

/** Reads ids out of the site's links. */
public class UriUtils {

    /**
     * The id a link names: its last path segment with a digit in it (".../{id}/reviews",
     * "/similar-items/{id}"); null when it has none.
     */
    public static String getIdFromUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (segments.get(i).matches(".*\\d.*")) {
                return segments.get(i);
            }
        }
        return null;
    }
}
