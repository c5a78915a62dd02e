/*
 * A Glide ModelLoader that fetches every GlideUrl through OkHttp. Glide calls Factory.build, which
 * gives each loader the same static client, so all image loads share that client's connection
 * pool. buildLoadData uses the URL as the cache key and hands the download to OkHttpStreamFetcher.
 */
package com.ebay.app.common.glide;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Loads the app's pictures (Glide URLs) over the app's own HTTP stack, OkHttp, instead of Glide's
 * HttpURLConnection.
 */
public class EcgModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient mClient;

    EcgModelLoader(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
        return new LoadData<>(url, new OkHttpStreamFetcher(mClient, url));
    }

    @Override
    public boolean handles(GlideUrl url) {
        // Claims every GlideUrl, so once registered this loader serves all of them.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * A single client for the whole class, created when Factory is first loaded. teardown()
         * leaves it in place.
         */
        private static final OkHttpClient CLIENT = new OkHttpClient();

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new EcgModelLoader(CLIENT);
        }

        @Override
        public void teardown() {
        }
    }
}
