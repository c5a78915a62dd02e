/*
 * Hosts the screen shown after registration sends a confirmation email. It builds a
 * RegistrationEmailSentFragment whose arguments carry the caller's "activity" and "Email" intent
 * extras, and takes its title from register_almost_there. The home button is handled as a back
 * press, and other menu items go to the base class.
 */
package com.ebay.app.userAccount.register.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.register.fragments.RegistrationEmailSentFragment;

public class RegistrationEmailSentActivity extends BaseActivity {
    private String activityName;
    private String email;


    @Override
    protected BaseFragment getInitialFragment() {
        BaseFragment fragment = new RegistrationEmailSentFragment();
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // Any existing arguments from getArguments are kept and extended. A missing extra, or a
        // null intent, leaves null values in the fragment arguments.
        if (getIntent() != null) {
            activityName = getIntent().getStringExtra("activity");
            email = getIntent().getStringExtra("Email");
        }

        args.putString("activity", activityName);
        args.putString("Email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.register_almost_there);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
