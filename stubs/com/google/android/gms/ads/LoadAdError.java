// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (play-services-ads 19.7+, not served here).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    private final int code;
    private final String message;
    private final String domain;
    private final ResponseInfo responseInfo;

    /**
     * The cause argument is dropped in this stub, unlike the SDK, whose getCause returns it.
     */
    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.responseInfo = responseInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ", domain=" + domain + ")";
    }
}
