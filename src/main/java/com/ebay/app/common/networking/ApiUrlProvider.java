package com.ebay.app.common.networking;

import com.ebay.app.common.networking.api.ClassifiedsApiConstants;

import okhttp3.HttpUrl;

/**
 * The base URLs of the classifieds API, built from the site's settings
 * (ClassifiedsApiConstants.getInstance(): scheme, host, port and the CAPI path). PAPI is served by
 * the same server under papi/.
 */
public class ApiUrlProvider {
    private static final String PAPI_PATH = "papi/";

    public HttpUrl getBaseUrl() {
        ClassifiedsApiConstants constants = ClassifiedsApiConstants.getInstance();
        return server(constants).addPathSegments(constants.getPath()).build();
    }

    public HttpUrl getPapiBaseUrl() {
        return server(ClassifiedsApiConstants.getInstance()).addPathSegments(PAPI_PATH).build();
    }

    public HttpUrl.Builder newBuilder() {
        return getBaseUrl().newBuilder();
    }

    private static HttpUrl.Builder server(ClassifiedsApiConstants constants) {
        return new HttpUrl.Builder().scheme(constants.getScheme()).host(constants.getHost()).port(constants.getPort());
    }
}
