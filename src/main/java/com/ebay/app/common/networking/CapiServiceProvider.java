package com.ebay.app.common.networking;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds the CAPI service (XML) against the base URL the site's settings give at the time of the
 * call.
 */
public class CapiServiceProvider {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public CapiService getService() {
        return new Retrofit.Builder()
                .baseUrl(new ApiUrlProvider().getBaseUrl())
                .client(CLIENT)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CapiService.class);
    }
}
