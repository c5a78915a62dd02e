package com.ebay.app.userAccount.edit.activities;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;

/** Editing the signed-in user's profile (its form comes with the profile issue). */
public class EditUserProfileActivity extends BaseActivity {
    @Override
    protected String getActivityTitle() {
        return getString(R.string.EditProfile);
    }
}
