package com.ebay.app.common.config;

/** The query parameters of the site's links that name an ad and an account activation's token and signature. */
public class DeepLinkParams {
    public String getAdIdParam() {
        return "adId";
    }

    public String getTokenParam() {
        return "token";
    }

    public String getSignatureParam() {
        return "signature";
    }
}
