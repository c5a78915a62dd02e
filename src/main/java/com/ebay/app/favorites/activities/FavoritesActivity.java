/*
 * Hosts FavoritesFragment in the favorites layout under the Favorites title. While the activity is
 * started, it shows or hides the bottom shadow in response to EventBus events.
 */
package com.ebay.app.favorites.activities;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.externalAds.events.HideBottomShadowEvent;
import com.ebay.app.externalAds.events.ShowBottomShadowEvent;
import com.ebay.app.favorites.fragments.FavoritesFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity to display a list of Ads saved as favorites
 */
public class FavoritesActivity extends BaseActivity {

    @Override
    protected void onStart() {
        // The check avoids EventBus throwing when the same subscriber is registered a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Paired with the registration in onStart, so shadow events are handled only between
        // onStart and onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.favorites_activity;
    }

    @Override
    public BaseFragment getInitialFragment() {
        return new FavoritesFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Favorites);
    }

    /**
     * Runs on the main thread because changing the shadow touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowBottomShadowEvent event) {
        showBottomShadow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideBottomShadowEvent event) {
        hideBottomShadow();
    }
}
