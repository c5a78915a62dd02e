/*
 * Hosts a LocationMapFragment under a fixed title and passes the activity's arguments on to it.
 * Back presses go to the fragment while it reports it can navigate back, and finish the activity
 * otherwise. The Up button follows the same path unless the intent carries the deep-link extra.
 */
package com.ebay.app.search.activities;

import android.view.MenuItem;

import com.ebay.app.browse.fragments.LocationMapFragment;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.elnelix.ca.R;

public class LocationSearchActivity extends BaseActivity {

    /**
     * Set in getInitialFragment and null until then, which is why onBackPressed checks it.
     */
    LocationMapFragment locationFragment;

    @Override
    protected BaseFragment getInitialFragment() {
        LocationMapFragment locationFragment = new LocationMapFragment();
        locationFragment.setArguments(getArguments());

        this.locationFragment = locationFragment;

        return locationFragment;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.SetLocationFullscreenMapTitle);
    }

    @Override
    public void onBackPressed() {
        // Let the map fragment handle back navigation first
        if(locationFragment != null && locationFragment.canNavigateBack()){
            locationFragment.navigateBack();
        }
        else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId()== android.R.id.home) {
            // With the deep-link extra present, Up falls through to the base class's handling
            // instead of the back logic above.
            if (!getIntent().hasExtra("com.ebay.app.DeepLink")) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);

    }

    @Override
    public void updateDrawerIndicator(){

    }

}
