package com.ebay.app.common.networking;

import com.ebay.app.common.networking.api.ClassifiedsApiConstants;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds the CAPI service (XML) against the base URL the site's settings give at the time of the
 * call. Each request carries the site's API headers, its user agent and, with BASIC
 * authentication, its client id and secret.
 */
public class CapiServiceProvider {
    static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        ClassifiedsApiConstants constants = ClassifiedsApiConstants.getInstance();
        Request.Builder request = chain.request().newBuilder();
        for (String[] header : constants.getHeaders()) {
            request.header(header[0], header[1]);
        }
        if (!constants.getUserAgent().isEmpty()) {
            request.header("User-Agent", constants.getUserAgent());
        }
        if (constants.getHttpAuthMethod() == ClassifiedsApiConstants.HttpAuthMethod.BASIC && constants.getClientId() != null && constants.getClientSecret() != null) {
            request.header("Authorization", Credentials.basic(constants.getClientId(), constants.getClientSecret()));
        }
        return chain.proceed(request.build());
    }).build();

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
