package com.ebay.app.common.activities;

/**
 * A screen that sets its own layout and toolbar in onCreate (BaseActivity puts none in place).
 */
public abstract class BaseActivity2 extends BaseActivity {

    @Override
    protected int getActivityLayoutResId() {
        return 0;
    }
}
