/*
 * Shows the settings layout inside the base activity's content area. The sign-out row is visible
 * only while the user account manager reports a signed-in user. Its visibility is checked on each
 * resume, so a sign-in or sign-out made elsewhere shows on return, and again right after a tap on
 * it.
 */
package com.ebay.app.settings.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.userAccount.UserAccountManager;

/** The app's settings: while a user is signed in, "Sign out". */
public class SettingsActivity extends BaseActivity {
    private View mSignOut;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Settings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the base layout's content container; the lookup of the sign-out row below
        // depends on this running first.
        getLayoutInflater().inflate(R.layout.settings_activity, (ViewGroup) findViewById(R.id.content), true);
        mSignOut = findViewById(R.id.settings_sign_out);
        mSignOut.setOnClickListener(v -> {
            UserAccountManager.getInstance().logOut();
            // Re-checked after logOut, so the row hides at once rather than on the next resume.
            showSignOut();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSignOut();
    }

    private void showSignOut() {
        mSignOut.setVisibility(UserAccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }
}
