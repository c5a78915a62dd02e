package com.ebay.app.myAds.activities;

/** Shows the seller's ad again after it changed. */
class RefreshAdRunnable implements Runnable {
    private final MyAdsAdDetailsActivity mActivity;

    RefreshAdRunnable(MyAdsAdDetailsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        if (!mActivity.isFinishing()) {
            mActivity.refreshAd();
        }
    }
}
