/*
 * Hosts a ContactPosterFragment built from the activity's own arguments, titles the screen with
 * the EmailPoster string, and forwards back presses to that fragment after the base activity has
 * handled them.
 */
package com.ebay.app.contactPoster.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.reply.fragments.ContactPosterFragment;
import com.ebay.elnelix.ca.R;

public class ContactPosterActivity extends BaseActivity {

    @Override
    protected BaseFragment getInitialFragment() {
        ContactPosterFragment fragment = new ContactPosterFragment();
        // The fragment gets the same argument Bundle the activity was started with.
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Base back handling runs first, and the fragment is notified afterwards.
        super.onBackPressed();
        notifyFragmentBack();
    }

    private void notifyFragmentBack() {
        ContactPosterFragment fragment = findContactFragment();
        if (fragment != null) {
            fragment.onActivityBackPressed();
        }
    }

    /**
     * Returns null when the content container holds no fragment or holds a fragment of another
     * type, so notifyFragmentBack then does nothing.
     */
    private ContactPosterFragment findContactFragment() {
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment instanceof ContactPosterFragment) {
                return (ContactPosterFragment) fragment;
            }
        }
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.EmailPoster);
    }

    @Override
    protected boolean atTopLevelScreen() {
        // Marks this as a nested screen rather than a top-level one.
        return false;
    }
}
