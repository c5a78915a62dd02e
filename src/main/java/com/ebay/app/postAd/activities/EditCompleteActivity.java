package com.ebay.app.postAd.activities;

import androidx.core.app.NavUtils;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.postAd.fragments.EditCompleteFragment;
import com.ebay.elnelix.ca.R;

/**
 * This activity is launched when an ad edit is complete.
 */
public class EditCompleteActivity extends BaseActivity {

    @Override
    public boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Edit);
    }

    @Override
    public BaseFragment getInitialFragment(){
        EditCompleteFragment fragment = new EditCompleteFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }

    /**
     * Navigates up to the parent activity on hitting the back button, when the ad edit is complete.
     */
    @Override
    public void onBackPressed(){
        // Back never calls super. It always navigates up to the parent activity, whatever is on
        // the fragment back stack.
        NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
    }
}
