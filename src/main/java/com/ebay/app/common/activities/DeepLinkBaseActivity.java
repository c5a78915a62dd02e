package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;

import com.ebay.app.common.analytics.deeplink.DeepLinkTracker;

/**
 * A link's entry: handleDeepLink puts the target screen, its arguments and the deep-link marker on
 * the intent that the start opens.
 */
public abstract class DeepLinkBaseActivity extends LaunchableActivity {

    @Override
    protected void prepareIntent(Intent intent) {
        handleDeepLink(intent);
    }

    protected void handleDeepLink(Intent intent) {
    }

    /** Every link the entry is opened with is logged, whatever its host. */
    protected void processDeepLinkUri(Uri uri) {
        logUri(uri);
    }

    protected void trackDeepLink(String path, Uri uri, Uri referrer) {
        logInfoCaption(path, uri, referrer);
        DeepLinkTracker.track(uri);
    }
}
