package com.ebay.app.about.activities;

import com.ebay.app.about.fragments.CopyrightFragment;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.elnelix.ca.R;

/**
 * Activity for Copyright.
 */
public class CopyrightActivity extends BaseActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Copyright);
    }

    @Override
    public BaseFragment getInitialFragment() {
        return new CopyrightFragment();
    }

    /**
     * This screen always reports itself as not being at the top level.
     */
    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }
}
