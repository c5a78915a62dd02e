package com.ebay.app.settings.activities;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;

/** The app's settings. */
public class SettingsActivity extends BaseActivity {
    @Override
    protected String getActivityTitle() {
        return getString(R.string.Settings);
    }
}
