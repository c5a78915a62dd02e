package com.ebay.app.common.activities;

/** A screen that sets its own layout (with its own toolbar). */
public abstract class BaseToolbarActivity extends BaseActivity {
    @Override
    protected int getActivityLayoutResId() {
        return 0;
    }
}
