/*
 * Screen that hosts ViewAddressLocationFragment with this activity's own arguments, titles itself
 * from a "title" argument, and routes the home button to back navigation unless it was opened with
 * the deeplink extra.
 */
package com.ebay.app.search.activities;

import android.view.MenuItem;

import com.ebay.app.browse.fragments.ViewAddressLocationFragment;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.elnelix.ca.R;

public class ViewAddressLocationActivity extends BaseActivity {

    ViewAddressLocationFragment locationFragment;

    @Override
    protected String getActivityTitle() {
        // Falls back to the localized Location string when the arguments carry no title.
        return getArguments().getString("title", getString(R.string.Location));
    }

    @Override
    protected BaseFragment getInitialFragment() {
        locationFragment = new ViewAddressLocationFragment();
        locationFragment.setArguments(getArguments());

        return locationFragment;
    }

    @Override
    protected boolean atTopLevelScreen() {
        // Returning false marks this as a non-top-level screen for the base activity.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();

        // When the deeplink extra is present, home is left to the base activity instead of acting
        // as back.
        if (itemId == android.R.id.home && !getIntent().hasExtra("com.ebay.app.DeepLink")) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void updateDrawerIndicator() {
        // leaves the drawer indicator unchanged on this screen
    }
}
