/*
 * Tells callers, per feature group, whether to talk to the CAPI or PAPI backend; every selector in
 * this class returns CAPI. A single instance is created eagerly. getCurrent returns whatever
 * AppConfig holds, and the protected constructor lets subclasses override individual selectors.
 */
package com.ebay.app.common.config;

public class ApiConfig {
    private static final ApiConfig instance = new ApiConfig();

    protected ApiConfig() {
    }

    /**
     * This is package-private access to the eager instance. Other code goes through getCurrent,
     * which returns whatever AppConfig provides.
     */
    static ApiConfig getInstance() {
        return instance;
    }

    public enum ApiType {
        CAPI, PAPI
    }

    public static ApiConfig getCurrent() {
        return AppConfig.getInstance().getApiConfig();
    }

    public ApiType categoriesApiType() {
        return ApiType.CAPI;
    }

    public ApiType locationsApiType() {
        return ApiType.CAPI;
    }

    public ApiType postAdApiType() {
        return ApiType.CAPI;
    }

    public ApiType savedSearchApiType() {
        return ApiType.CAPI;
    }

    public ApiType searchAdsApiType() {
        return ApiType.CAPI;
    }

    public ApiType userAdsApiType() {
        return ApiType.CAPI;
    }

    public ApiType userAdDetailsApiType() { return ApiType.CAPI; }

    public ApiType adDetailsApiType() {
        return ApiType.CAPI;
    }

    public ApiType authenticationApiType() {
        return ApiType.CAPI;
    }

    public ApiType subscribeApiType() {
        return ApiType.CAPI;
    }

    public ApiType unsubscribeApiType() {
        return ApiType.CAPI;
    }

    public ApiType userProfileApiType() {
        return ApiType.CAPI;
    }

    public ApiType searchSuggestionsApiType() {
        return ApiType.CAPI;
    }

    public ApiType statisticsApiType() {  return ApiType.CAPI; }

    public ApiType counterApiType() {  return ApiType.CAPI; }
}
