/*
 * Screen that shows the saved-search fragment, builds a push-open analytics tracker when its
 * arguments carry a true fromAlert flag, and closes itself on resume when no user is logged in.
 */
package com.ebay.app.search.savedSearch.activities;

import android.os.Bundle;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.features.savedSearch.data.notifications.SavedSearchNotifier;
import com.ebay.app.features.savedSearch.fragments.SavedSearchFragment;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.elnelix.ca.R;

public class SavedSearchActivity extends BaseActivity {

    @Override
    public BaseFragment getInitialFragment() {
        Bundle bundle = getArguments();
        if(bundle != null && bundle.getBoolean("fromAlert", false)) {
            trackHomeSavedOpen();
        }

        return new SavedSearchFragment();
    }

    private void trackHomeSavedOpen(){
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setCategory("HomeSaved");
        tracker.setAction("PushNotificationOpen");
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.SavedSearch);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and before the login check, so the notifier is called even when the
        // activity then finishes.
        new SavedSearchNotifier().sendNotification();

        if(!UserAccountManager.getInstance().isLoggedIn()) finish();
    }
}
