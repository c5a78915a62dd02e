package com.ebay.app.search.browse.activities;

/** Opens the landing screen's results once the current event has been handled. */
class DeferredSearchTask implements Runnable {
    private final CategoryLandingScreenActivity mActivity;

    DeferredSearchTask(CategoryLandingScreenActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        if (!mActivity.isFinishing()) {
            mActivity.launchBrowseActivity(mActivity.buildSearchParameters(mActivity.getCategoryId()));
        }
    }
}
