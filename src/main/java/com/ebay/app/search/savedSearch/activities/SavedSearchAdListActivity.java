/*
 * Screen listing the ads of one saved search. It passes its arguments on to the list fragment,
 * handles a launch from an alert, tints the refine icon white, opens the search screen from the
 * search menu item and answers a sticky Apptentive event.
 */
package com.ebay.app.search.savedSearch.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.apptentive.android.sdk.Apptentive;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.apptentive.ApptentiveEvent;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveEventTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.features.savedSearch.data.notifications.SavedSearchNotifier;
import com.ebay.app.features.savedSearch.fragments.SavedSearchListFragment;
import com.ebay.app.search.activities.BaseSearchActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SavedSearchAdListActivity extends BaseSearchActivity {

    @Override
    public BaseFragment getInitialFragment() {
        SavedSearchListFragment fragment = new SavedSearchListFragment();
        Bundle bundle = getArguments();
        if(bundle != null) {
            // The presence of a fromAlert key is enough here, whatever its value, unlike the
            // boolean check in SavedSearchActivity.
            if(bundle.containsKey("fromAlert")) {
                SavedSearchNotifier notifier = new SavedSearchNotifier();
                notifier.sendNotification();
                trackAlertOpen(bundle.getString("SavedSearchId"));
            }
            fragment.setArguments(bundle);
        } else {
            finish();
        }
        return fragment;
    }

    private void trackAlertOpen(String savedSearchId){
        AnalyticsTracker trackerInstance = new AnalyticsTracker();
        trackerInstance.setCategory("HomeSaved");
        // Example: id 42 adds the label AlertID=42; before the fixed SavedSearch label; an empty
        // or null id adds only SavedSearch.
        if(!TextUtils.isEmpty(savedSearchId))
            trackerInstance.addLabel("AlertID=" + savedSearchId + ";");
        trackerInstance.addLabel("SavedSearch");
        trackerInstance.setAction("PushNotificationOpen");
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.SavedSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateActionBarTitle();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result =  super.onPrepareOptionsMenu(menu);
        MenuItem refineToolBar = menu.findItem(R.id.refine_toolbar_button);
        if(refineToolBar != null) {
            Drawable iconRefine = refineToolBar.getIcon();
            if(iconRefine != null) {
                // mutate gives this icon its own drawable state, so the white filter does not tint
                // other users of the same drawable.
                iconRefine.mutate();
                iconRefine.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // Opens the search screen with this class's name under the ParentActivity extra;
                // the superclass still receives every item, this one included.
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                intent.putExtra("ParentActivity", SavedSearchAdListActivity.class.getName());
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * EventBus delivers this event on the UI Thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApptentiveEvent event) {
        // Removing the sticky event first keeps EventBus from delivering it again to subscribers
        // that register later.
        EventBus.getDefault().removeStickyEvent(event);
        ApptentiveEventTracker.getInstance().track(this, ApptentiveEventState.SENT);
        Apptentive.engage(this, "Session_length_5min");
    }
}
