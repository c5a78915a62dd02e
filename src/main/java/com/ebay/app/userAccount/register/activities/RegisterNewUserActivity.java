/*
 * Hosts the user registration form. The first fragment is a RegisterFragment that receives the
 * caller's "activity" extra, and back presses from both the system button and the home button
 * reach that fragment before default handling. A migration helper is built over the favorites
 * manager's cached ads. The same list is saved to and restored from instance state so it survives
 * recreation. A call to migrateLocalAdsOrFinish either runs the migration or closes the screen,
 * and after migration a dialog click tagged "watchlistMigration" closes it.
 */
package com.ebay.app.userAccount.register.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.activities.ActivityCallback;
import com.ebay.app.common.activities.ActivityNavigator;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.listeners.DialogClickListener;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.favorites.migration.LocalAdsMigration;
import com.ebay.app.favorites.managers.FavoritesManager;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.register.RegistrationTracking;
import com.ebay.app.userAccount.register.fragments.RegisterFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterNewUserActivity extends ActivityNavigator implements DialogClickListener {
    LocalAdsMigration adsMigration;
    List<Ad> localAds;
    private String activityName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the ads come from the saved bundle rather than the favorites cache. The
        // page view and begin events are not sent again, so each registration attempt is tracked
        // once.
        if (savedInstanceState != null) {
            localAds = savedInstanceState.getParcelableArrayList("localAds");
            adsMigration = new LocalAdsMigration(localAds);
        } else {
            new AnalyticsTracker().trackPageView("UserRegistrationForm");
            new AnalyticsTracker().withDefaults()
                    .setLabel(RegistrationTracking.getTrackingLabel(this))
                    .sendEvent("UserRegistrationBegin");

            adsMigration = new LocalAdsMigration(FavoritesManager.getInstance().getCachedAds());
            localAds = FavoritesManager.getInstance().getCachedAds();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is stored under "localAds", the same key onCreate reads back. The cast requires
        // the list to be an ArrayList of Parcelable ads.
        outState.putParcelableArrayList("localAds", (ArrayList<? extends Parcelable>) localAds);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        BaseFragment fragment = new RegisterFragment();

        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // The "activity" extra is passed on to the fragment; if the intent lacks it, a null value
        // is put into the arguments.
        if (getIntent() != null) {
            activityName = getIntent().getStringExtra("activity");
        }

        args.putString("activity", activityName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.register_title);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The fragment is told first, before the default back handling pops the stack or closes
        // the activity.
        notifyFragmentOfBack();
        super.onBackPressed();
    }

    private void notifyFragmentOfBack() {
        RegisterFragment fragment = getRegisterFragment();
        if (fragment != null) {
            fragment.onBackPressed();
        }
    }

    private RegisterFragment getRegisterFragment() {
        if (getSupportFragmentManager() != null) {
            Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragmentById instanceof RegisterFragment) {
                return (RegisterFragment) fragmentById;
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like the system back button, so the fragment is notified in both
                // cases.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void migrateLocalAdsOrFinish() {
        // Migration needs both a logged-in user and pending ads; otherwise the activity closes
        // directly. Registering this activity as the dialog listener lets onClick close the screen
        // once the migration dialog is answered.
        if (UserAccountManager.getInstance().isLoggedIn() && adsMigration.hasAdsToMigrate()) {
            adsMigration.setDialogClickListener((DialogClickListener) this);
            adsMigration.migrate((ActivityCallback) this);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(String tag, int button, Bundle bundle) {
        // Clicks from other dialogs are ignored; any button on the watchlistMigration dialog
        // closes the screen.
        if (tag.equals("watchlistMigration")) {
            finish();
        }
    }
}
