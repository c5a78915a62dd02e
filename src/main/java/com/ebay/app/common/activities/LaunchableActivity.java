package com.ebay.app.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.utils.Logger;

/**
 * An entry the system opens (a link, a shortcut, a notification): it prepares its intent with the
 * screen to open ("activity", "args") and hands it to the start, SplashScreenActivity, which opens
 * that screen once the app is ready.
 */
public abstract class LaunchableActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        prepareIntent(intent);
        if (intent.getBooleanExtra("requireLogin", false)) {
            // the start's login check (LoginConfig) is made for links that ask for login
            intent.putExtra("com.ebay.app.DeepLink", false);
        }
        intent.putExtra("launchToken", SplashScreenActivity.LAUNCH_TOKEN);
        intent.setClass(this, SplashScreenActivity.class);
        startActivity(intent);
        finish();
    }

    protected void prepareIntent(Intent intent) {
    }

    protected String getLogTag() {
        return Logger.getTag(getClass());
    }

    protected void logUri(Uri uri) {
        Logger.d(getLogTag(), "Launched with " + uri);
    }

    protected void logInfoCaption(String caption, Uri uri, Uri referrer) {
        Logger.d(getLogTag(), caption + ": " + uri + " (from " + referrer + ")");
    }

    protected void logErrorCaption(String caption, Uri uri, Uri referrer) {
        Logger.e(getLogTag(), caption + ": " + uri + " (from " + referrer + ")");
    }
}
