package com.ebay.app.common.networking.api.errors;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/** An API call that failed, with the error the server or the network gave. */
public class ApiException extends Exception {
    private final ApiError mError;

    public ApiException(ApiError error) {
        super(error.getMessage());
        mError = error;
    }

    public ApiError getError() {
        return mError;
    }

    public ApiErrorCode getErrorCode() {
        return mError.getErrorCode();
    }
}
