package com.ebay.app.common.chromeCustomTabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens web pages for a screen (in the browser: no custom-tabs service is bound here). */
public class ClassifiedsCustomTabClient {
    private Activity mActivity;

    public ClassifiedsCustomTabClient(Activity activity) {
        mActivity = activity;
    }

    public void openUrl(String url) {
        if (mActivity != null) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void unbind() {
        mActivity = null;
    }
}
