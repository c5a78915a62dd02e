package com.ebay.app.p2p.network.models.errors;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.p2pPayments.models.P2pError;

/** Why linking PayPal failed: the API's error code and the error to show. */
public class LinkFailureResult {
    private final ApiErrorCode mErrorCode;
    private final P2pError mError;

    public LinkFailureResult(ApiErrorCode errorCode, P2pError error) {
        mErrorCode = errorCode;
        mError = error;
    }

    public ApiErrorCode getErrorCode() {
        return mErrorCode;
    }

    public P2pError getError() {
        return mError;
    }
}
