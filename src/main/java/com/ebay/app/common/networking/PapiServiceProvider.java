package com.ebay.app.common.networking;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the PAPI service (JSON) against the base URL the site's settings give at the time of the
 * call.
 */
public class PapiServiceProvider {
    public PapiService getService() {
        return new Retrofit.Builder()
                .baseUrl(new ApiUrlProvider().getPapiBaseUrl())
                .client(CapiServiceProvider.CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PapiService.class);
    }
}
