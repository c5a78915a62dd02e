package com.ebay.app.common.activities;

import com.ebay.app.R;

/** Where the user picks a search location by typing a place (opened for request 22). */
public class LocationSuggestionActivity extends BaseActivity {
    @Override
    protected String getActivityTitle() {
        return getString(R.string.location_dialog_title);
    }
}
