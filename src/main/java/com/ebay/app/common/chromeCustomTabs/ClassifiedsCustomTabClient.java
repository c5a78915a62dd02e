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

    /** The user's PayPal account, where what the error names (e.g. a missing funding source) is mended. */
    public void showError(String errorType) {
        openUrl(new com.ebay.app.p2p.config.P2pPaymentsConfig().getPaymentsUrl());
    }

    public void unbind() {
        mActivity = null;
    }
}
