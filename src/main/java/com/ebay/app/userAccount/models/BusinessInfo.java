package com.ebay.app.userAccount.models;

/**
 * The business a commercial user posts for: its logo.
 */
public class BusinessInfo {
    private final String mLogoUrl;

    public BusinessInfo(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }
}
