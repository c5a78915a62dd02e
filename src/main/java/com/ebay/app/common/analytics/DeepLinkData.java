package com.ebay.app.common.analytics;

import android.net.Uri;

/**
 * What the app was opened with from outside: the referrer of the deep link.
 */
public class DeepLinkData {
    private Uri referrer;

    public Uri getReferrer() {
        return referrer;
    }
}
