// Stand-in for Prebid Mobile's org.prebid.mobile.ResultCode (prebid-mobile-sdk, not served here).
package org.prebid.mobile;

public enum ResultCode {
    SUCCESS, INVALID_ACCOUNT_ID, INVALID_CONFIG_ID, INVALID_SIZE, INVALID_CONTEXT, INVALID_AD_OBJECT,
    INVALID_HOST_URL, NETWORK_ERROR, TIMEOUT, PREBID_SERVER_ERROR
}
