package com.ebay.app.common.activities;

import android.view.View;

import android.app.Activity;

/** A screen without the app's toolbar and drawer (it may show nothing): it shows its own root view. */
public abstract class ScreenActivity extends Activity {
    public abstract View getRootView();
}
