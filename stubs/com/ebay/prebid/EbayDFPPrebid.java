// Stand-in for the maker's Prebid module (not in the tree, not served): it holds the app's Prebid account id. No
// Prebid server is reached (see org.prebid.mobile).
package com.ebay.prebid;

public class EbayDFPPrebid {
    private static final EbayDFPPrebid sInstance = new EbayDFPPrebid();

    public static EbayDFPPrebid getInstance() {
        return sInstance;
    }

    public String getAccountId() {
        return "ca-app";
    }
}
