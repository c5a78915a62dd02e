package com.ebay.app.common.networking.api.errors;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/**
 * The errors a repository reports without an answer to read one from: a service that is not set up,
 * and a request that failed.
 */
public class ApiErrors {
    public static ApiError unavailable() {
        return new ApiError(ApiErrorCode.API_ERROR, "The service is not available.");
    }

    public static ApiError requestFailed() {
        return new ApiError(ApiErrorCode.API_ERROR, "The request failed.");
    }
}
