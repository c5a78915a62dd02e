/*
 * Edits an existing ad through the same details flow used for posting, starting on a details
 * fragment that gets the activity's arguments. When the intent has a "failedPostKey" extra, that
 * failed transmission is cleared and its ad becomes the repository's editing ad before base
 * creation runs. Pressing back with an empty fragment back stack ends the posting and logs an
 * "EditAdCancel" event, and the base back handling still runs afterwards.
 */
package com.ebay.app.postAd.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.fragments.PostAdDetailsFragment;
import com.ebay.app.postAd.transmission.PostAdEvent;
import com.ebay.app.postAd.transmission.PostAdTracker;
import com.ebay.app.postAd.transmission.PostAdTransmissionManager;
import com.ebay.app.postAd.transmission.PostAdTransmitter;
import com.ebay.elnelix.ca.R;

import dagger.android.DispatchingAndroidInjector;

/**
 * Activity aimed at handling editing of Ad details.
 *
 * Similar to the post ad screen but for editing an existing Ad's details
 */
public class EditAdActivity extends PostAdBaseActivity {

    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Edit);
    }

    @Override
    public BaseFragment getInitialFragment(){
        PostAdDetailsFragment fragment = new PostAdDetailsFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    public void onBackPressed(){
        // Only back on the first screen of the flow counts as cancelling; on deeper screens
        // super.onBackPressed just pops the stack.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finishPosting();

            //Edit Flow Tracking
            PostAdTracker tracker = new PostAdTracker();
            tracker.trackEvent(getPostingAd(), "EditAdCancel", "");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the failed post by its key; if none is stored, nothing changes and the activity
     * edits whatever its extras already point to. Otherwise the ad's id is written into
     * "editAdIdKey", so the intent names the restored ad.
     */
    private void restoreFailedPost() {
        if (getIntent().hasExtra("failedPostKey")) {
            PostAdEvent failedPost = PostAdTransmissionManager.getInstance().getFailedPost(getIntent().getStringExtra("failedPostKey"));
            if (failedPost != null) {
                new PostAdTransmitter().clearFailure(failedPost);
                MyAdsRepository.getInstance().setEditingAd(failedPost.getAd());
                getIntent().putExtra("editAdIdKey", failedPost.getAd().getId());
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Runs before super.onCreate, so the editing ad and the rewritten extra are already in
        // place while base creation runs.
        restoreFailedPost();
        super.onCreate(icicle);
    }
}
