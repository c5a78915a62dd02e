package com.ebay.app.common.activities;

/** A screen that lays itself out and can end the app (the splash). */
public abstract class ActivityCallback extends BaseActivity {
    @Override
    protected int getActivityLayoutResId() {
        return 0;
    }

    public void exitApp() {
        finish();
    }
}
