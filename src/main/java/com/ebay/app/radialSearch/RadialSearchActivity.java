package com.ebay.app.radialSearch;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;

/**
 * The radial search screen (a place and a distance around it), opened for request 1001 where radial search is
 * on. Its screen is not part of this version; radial search is off in its config, so nothing opens it.
 */
public class RadialSearchActivity extends BaseActivity {
    @Override
    protected String getActivityTitle() {
        return getString(R.string.location_dialog_title);
    }
}
