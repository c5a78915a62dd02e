/*
 * Hosts the flow for posting a new ad, launched through static builders that pack flags into an
 * "args" bundle. The first fragment is the photo step or, when "skip-photo" is set, the details
 * step, and the same bundle feeds the village, wanted-ad and professional-seller settings. While
 * started it listens on the EventBus: a post ad bus event is removed as a sticky event and
 * refreshes the ad, and on stop any pending changes in the shared post ad model are persisted. A
 * new intent rebuilds the stack from the initial fragment and resets the flow. A failed post named
 * in the intent is restored into the model.
 */
package com.ebay.app.postAd.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.postAd.PostAdSession;
import com.ebay.app.postAd.events.PostAdBusEvent;
import com.ebay.app.postAd.events.PostAdStickyEvent;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.fragments.PostAdDetailsFragment;
import com.ebay.app.postAd.fragments.PostAdPhotoFragment;
import com.ebay.app.postAd.fragments.PostAdStepFragment;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.notifications.PostAdNotificationManager;
import com.ebay.app.postAd.transmission.PostAdEvent;
import com.ebay.app.postAd.transmission.PostAdTracker;
import com.ebay.app.postAd.transmission.PostAdTransmissionManager;
import com.ebay.app.postAd.transmission.PostAdTransmitter;
import com.ebay.app.postAd.repositories.PostAdRepository;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity aimed at handling posting a new ad.
 */
public class PostActivity extends PostAdScreen {

    /**
     * Starts directly on the details step, with no village or seller flags set.
     */
    public static Intent createSkipPhotoIntent(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("skip-photo", true);
        return buildIntent(context, bundle);
    }
    public static Intent createElnelixVillageIntent(Context context) {
        return createIntent(context, false);
    }
    /**
     * Same as skipping photos, plus the flag that marks a professional seller arriving from the
     * village landing.
     */
    public static Intent createProfessionalSellerIntent(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("professional-seller-from-elnelix-village-landing", true);
        bundle.putBoolean("skip-photo", true);
        return buildIntent(context, bundle);
    }
    /**
     * CLEAR_TOP finishes any activities above an existing PostActivity in the task, and the
     * nav-action extra marks the launch as coming from navigation.
     */
    private static Intent buildIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("args", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.ebay.app.common.EXTRA_LAUNCHED_FROM_NAV_ACTION", true);
        return intent;
    }
    /**
     * Always loads the village and skips photos; the argument only sets the wanted-ad flag. For
     * example, createElnelixVillageIntent passes false.
     */
    public static Intent createIntent(Context context, boolean forElnelixVillageWantedAdFlow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("load-elnelix-village", true);
        bundle.putBoolean("skip-photo", true);
        bundle.putBoolean("elnelix-village-wanted-ad", forElnelixVillageWantedAdFlow);
        return buildIntent(context, bundle);
    }

    private void closeDrawerIfOpen() {
        if (leftDrawerIsOpen()) {
            closeLeftDrawer();
        }
    }

    @Override
    protected boolean isPostFlowFeatureEnabled() {
        return PostAdConfig.Companion.getInstance().isPostFlowFeatureEnabled();
    }

    /**
     * The screen counts as top level only when the base class reports a drawer launch with an
     * empty stack.
     */
    @Override
    protected boolean atTopLevelScreen() {
        return isLaunchedFromDrawerWithEmptyStack();
    }
    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Post);
    }

    @Override
    protected BaseFragment getInitialFragment(){
        // Missing arguments become an empty bundle, so every flag reads false and the photo step
        // is shown first.
        Bundle args = (getArguments() != null) ? getArguments() : new Bundle();
        boolean skipPhotoFragment = args.getBoolean("skip-photo", false);
        setLoadElnelixVillage(args.getBoolean("load-elnelix-village"));
        setElnelixVillageWantedAd(args.getBoolean("elnelix-village-wanted-ad"));
        setProfessionalSellerFromElnelixVillage(args.getBoolean("professional-seller-from-elnelix-village-landing"));

        PostAdStepFragment fragment = skipPhotoFragment ? new PostAdDetailsFragment() : new PostAdPhotoFragment();
        // Written into the same bundle after the flags are read, so the chosen fragment knows it
        // opens the flow.
        args.putBoolean("isFirstStepOfPost", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finishes first, then ends the post ad session.
     */
    public void finishPosting() {
        finish();
        new PostAdSession().end();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchedFromDraftNotification = getIntent().getBooleanExtra("fromDraftNotification", false);
        // Runs after super.onCreate, so the ad is placed in the shared model once base creation is
        // done; failedPostRestored records that it happened.
        restoreFailedPost();
    }

    @Subscribe
    public void onEvent(PostAdBusEvent event) {
        // Removed so the same sticky event is not delivered again when the activity registers in
        // onStart.
        EventBus.getDefault().removeStickyEvent(event);
        refreshPostAd();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears any sticky post ad event before the stack is replaced, so the fresh first
        // fragment and the reset flow do not receive it.
        EventBus.getDefault().removeStickyEvent(PostAdStickyEvent.class);
        replaceStack(getInitialFragment());
        postAdFlow.reset();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // When launched by a deep link, the up button is left to the base class; otherwise it acts
        // as back.
        if (id == android.R.id.home && !getIntent().hasExtra("com.ebay.app.DeepLink")) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        closeDrawerIfOpen();
        PostAdNotificationManager.cancelNotifications();
        // Runs on every resume, so each return to the screen tracks another post start.
        PostAdTracker.trackPostStart(getTrackingAd(), isPostStartedFromAlternateSource(), getPostStartSource(), getDefaultGaLabel());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves only when the model reports unsaved changes, and does so before unsubscribing.
        if (PostAdModel.getInstance().hasPendingChanges()) {
            PostAdModel.getInstance().persist();
        }
        EventBus.getDefault().unregister(this);
    }

    private String getDefaultGaLabel() {
        if (getArguments() != null) {
            return getArguments().getString("defaultGaLabel");
        } else {
            return null;
        }
    }

    @Override
    protected Ad loadPostingAd() {
        return PostAdModel.getInstance().getAd();
    }

    private void restoreFailedPost() {
        if (getIntent().hasExtra("failedPostKey")) {
            PostAdEvent postEvent = PostAdTransmissionManager.getInstance().getFailedPost(getIntent().getStringExtra("failedPostKey"));
            if (postEvent != null) {
                new PostAdTransmitter().clearFailure(postEvent);
                PostAdModel.getInstance().setAd(postEvent.getAd());
                failedPostRestored = true;
            }
        }
    }

    /** Back on the draft question leaves the post flow. */
    public void onDraftSelectionCancelled() {
        finish();
    }

    @Override
    protected void submitPost() {
        // The blocking progress bar and isSubmitting are set before the submit call, which is
        // given a callback bound to this activity.
        showBlockingProgressBar();
        isSubmitting = true;
        PostAdRepository.getInstance().submit(new PostAdSubmitCallback(this));
    }
}
