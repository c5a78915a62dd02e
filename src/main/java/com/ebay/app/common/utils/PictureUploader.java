package com.ebay.app.common.utils;

import com.ebay.app.common.models.ad.raw.RawCapiLink;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.networking.CapiServiceProvider;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/** Uploads a picture file to the API's picture store; the answer holds its links, one per size. */
public class PictureUploader {
    /** Told how an upload ended. */
    public interface UploadListener {
        void onUploaded(Map<String, String> urls);

        void onFailed(Exception error);
    }

    /** Uploads on the calling thread (a service's worker) and tells the listener how it ended. */
    public void upload(File file, UploadListener listener) {
        try {
            listener.onUploaded(upload(file));
        } catch (IOException | RuntimeException e) {
            listener.onFailed(e);
        }
    }

    /** The uploaded picture's links by size (link rel); throws when the upload fails. */
    public Map<String, String> upload(File file) throws IOException {
        RequestBody body = RequestBody.create(file, MediaType.get("image/jpeg"));
        Response<RawCapiPicture> response = new CapiServiceProvider().getService().uploadAdImage(body).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("picture upload failed: HTTP " + response.code());
        }
        Map<String, String> urls = new LinkedHashMap<>();
        for (RawCapiLink link : response.body().links) {
            urls.put(link.rel, link.href);
        }
        return urls;
    }
}
