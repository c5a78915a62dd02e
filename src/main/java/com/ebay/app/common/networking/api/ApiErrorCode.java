package com.ebay.app.common.networking.api;

/**
 * What went wrong with a call: nothing, no answer from the server (network), the user's session
 * is no longer accepted (401), or the server refused the request with an error document.
 */
public enum ApiErrorCode {
    NO_ERROR,
    NETWORK_FAILURE_ERROR,
    SESSION_TIMEOUT_ERROR,
    API_ERROR
}
