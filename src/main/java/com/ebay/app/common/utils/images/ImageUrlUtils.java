package com.ebay.app.common.utils.images;

import android.net.Uri;

/** Image addresses derived from other media addresses. */
public class ImageUrlUtils {
    /**
     * The still image of a video: a YouTube video's thumbnail (by the video id in its link), else
     * the address itself.
     */
    public static String toImageUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost() != null ? uri.getHost() : "";
        String id = null;
        if (host.endsWith("youtu.be")) {
            id = uri.getLastPathSegment();
        } else if (host.contains("youtube.com")) {
            id = uri.getQueryParameter("v");
        }
        return id != null ? "https://img.youtube.com/vi/" + id + "/0.jpg" : url;
    }
}
