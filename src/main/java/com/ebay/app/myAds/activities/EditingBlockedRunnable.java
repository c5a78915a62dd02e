package com.ebay.app.myAds.activities;

import com.ebay.app.R;
import com.ebay.app.common.utils.ViewUtils;
import com.google.android.material.snackbar.Snackbar;

/** Tells the seller that the ad cannot be edited now (it is under review) and must be resubmitted. */
class EditingBlockedRunnable implements Runnable {
    private final MyAdsAdDetailsActivity mActivity;

    EditingBlockedRunnable(MyAdsAdDetailsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        if (!mActivity.isFinishing()) {
            ViewUtils.makeSnackbar(mActivity.getRootView(), R.string.editing_blocked, Snackbar.LENGTH_LONG).show();
        }
    }
}
