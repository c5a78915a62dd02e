/*
 * Holds one video URL for the Gson ad model; getInstance builds it directly, while Gson fills
 * mVideoUrl from "videoUrl" when deserializing.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URI;

public class RawPapiVideo {

    @Expose
    @SerializedName("videoUrl")
    private URI mVideoUrl;

    public URI getVideoUrl() {
        return mVideoUrl;
    }

    public static RawPapiVideo getInstance(URI videoUrl) {
        RawPapiVideo video = new RawPapiVideo();
        video.mVideoUrl = videoUrl;
        return video;
    }
}
