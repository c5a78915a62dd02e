/*
 * Hosts the message box screen, whose first fragment is a conversations list; the launching
 * intent's "args" bundle, when present, becomes that fragment's arguments.
 */
package com.ebay.app.messageBox.activities;

import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.messageBox.fragments.MessageBoxConversationsListFragment;

public class MessageBoxActivity extends BaseActivity {

    @Override
    public BaseFragment getInitialFragment() {
        Bundle extras = getIntent().getBundleExtra("args");
        BaseFragment initialFragment = new MessageBoxConversationsListFragment();

        // Without an "args" bundle the list fragment starts with no arguments.
        if(extras != null) {
            initialFragment.setArguments(extras);
        }

        return initialFragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.MessageBox);
    }
}
