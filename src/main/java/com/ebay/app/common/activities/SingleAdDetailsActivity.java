package com.ebay.app.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.core.events.ActivityNameEvent;
import com.ebay.app.core.ads.AdDetailsRepositoryImpl;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.ebay.app.common.utils.StringUtils;

/**
 * Shows the details of a single ad outside any category/search context.
 */

public class SingleAdDetailsActivity extends AdDetailsBaseActivity {

    /**
     * Starts true, so home is opened after an error unless an ActivityNameEvent reports a
     * different previous activity.
     */
    private boolean fromSplash = true;

    /**
     * Prevents each ad to be opened more than once
     */
    private String lastLoadedAdId = null;
    /**
     * Built lazily from mAd on the first getRepository call. A later change to mAd does not
     * rebuild it.
     */
    private AdDetailsRepositoryImpl cachedRepository;

    /**
     * Use this method to show the details of single ad
     * @param context the context that calls the ad details screen
     * @param adId the ad id that will be shown in the ad details screen
     */
    public static void startForAd(Context context, String adId) {
        Ad ad = new Ad(adId);
        context.startActivity(createIntent(ad));
    }

    /**
     * The ad is nested under "ad" inside the "args" bundle, which is where
     * initAdFromArgumentsOrFinish looks for it.
     */
    public static Intent createIntent(Ad ad) {
        Bundle args = new Bundle();
        args.putParcelable("ad", ad);
        Intent intent = new Intent(AppContextHolder.getContext(), SingleAdDetailsActivity.class);
        intent.putExtra("args", args);
        return intent;
    }

    @Override
    protected void initAdFromArgumentsOrFinish() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("ad")) {
            mAd = args.getParcelable("ad");
        } else {
            // Without an "ad" argument, the base class resolves the ad or finishes.
            super.initAdFromArgumentsOrFinish();
        }
    }

    /**
     * Checks whether the loaded ad should be opened for editing.
     *
     * @param event adloaded event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdLoaded(AdLoadedEvent event) {
        // If this ad was already processed, then return.
        if (mAd != null && !mAd.getId().equals(lastLoadedAdId)) {
            // Only the first event for a given ad id reaches the edit checks. A repeated event, or
            // a null mAd, just marks the deep link ready and sends the page view.
            lastLoadedAdId = mAd.getId();
        } else {
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfNew();
            return;
        }

        // With no intent, editing counts as not blocked and there is no repost URL.
        boolean editingBlocked = getIntent() != null && getIntent().getBooleanExtra("editingBlocked", false);
        String repostUrl = getIntent() != null ? getIntent().getStringExtra("repostUrl") : null;
        // Without a repost URL and without blocked editing, the ad is only shown
        boolean contextAfterSignedIn = !editingBlocked && StringUtils.isEmpty(repostUrl);
        // Not expired and not rejected: blocked editing shows not-available, signed-out opens
        // login with the repost URL, and a signed-in user edits only their own ad. Expired shows
        // the expired message. Rejected lets only the signed-in owner edit, with automatic repost.
        if (!contextAfterSignedIn) {
            boolean expired = mAd.isExpired();
            boolean rejected = AppConfig.getInstance().getAdStatusConfig().isRejected(mAd);
            boolean signedOut = !UserAccountManager.getInstance().isLoggedIn();
            boolean belongsToSignedInUser = mAd.belongsToSignedInUser();
            if (!expired && !rejected) {
                if (editingBlocked) {
                    showNotAvailableMessage();
                } else if (signedOut) {
                    openLinkedLogin(repostUrl);
                } else {
                    if (!belongsToSignedInUser) {
                        showNotAvailableMessage();
                    } else {
                        startEditing(false);
                    }
                }
            } else if (expired) {
                showExpiredMessage();
            } else { // if (rejected)
                if (signedOut || !belongsToSignedInUser) {
                    showNotAvailableMessage();
                } else {
                    startEditing(true);
                }
            }
            EventBus.getDefault().removeStickyEvent(AdLoadedEvent.class);
        } else {
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfNew();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityNameEvent event) {
        if (event.getActivityName() != null) {
            fromSplash = event.getActivityName().equals(SplashScreenActivity.class.getName());
        }
    }

    /**
     * Checks if the ad is in blocked category
     *
     * @param ad Ad to be checked.
     * @return true if the ad is in the blocked category.
     */
    private boolean isInBlockedCategory(Ad ad) {
        // A blocked id matches the ad's category itself or any of its ancestors.
        Category category = (Category) CategoryRepository.getInstance().getCategory(ad.getCategoryId());

        for (String catId : PostAdConfig.Companion.getInstance().getEditBlockedCategoryIds()) {
            if (category.equalsOrHasParent(catId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * This runs from onAdLoaded on a background thread, so navigation and finish are posted to
     * mHandler.
     */
    private void startEditing(boolean repostAutomatically) {
        // Checks if the ad belongs to the blocked category
        if (isInBlockedCategory(mAd)) {
            // If the category is blocked, show an error message
            showNotAvailableMessage();
        } else {
            // If the category isn't blocked, open the ad in edit mode
            mHandler.post(() -> {
                openMyAdsForRepost(repostAutomatically);
                finish();
            });
        }
    }

    private void openMyAdsForRepost(boolean repostAutomatically) {
        Intent i = new Intent(SingleAdDetailsActivity.this, MyAdsActivity.class);
        i.putExtra("adId", mAd.getId());
        i.putExtra("repostAutomatically", repostAutomatically);

        i.putExtra("ParentActivity", HomeActivity.class.getName());
        // The deep-link path is copied into the intent before setDeeplinkReadyToBeProcessed, which
        // clears it.
        buildIntentWithDeeplinkPath(i);
        setDeeplinkReadyToBeProcessed();
        sendVipPageViewIfNew();
        startActivity(i);
    }

    private void openLinkedLogin(String repostUrl) {
        Intent i = new Intent(SingleAdDetailsActivity.this, LinkedLoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("repostUrl", repostUrl);
        // As in openMyAdsForRepost, the path must be copied before it is cleared.
        buildIntentWithDeeplinkPath(i);
        setDeeplinkReadyToBeProcessed();
        startActivity(i);
        finish();

    }

    private void openHomeWithDeeplink() {
        // When the screen was not opened from the splash screen, nothing is started here and the
        // caller's finish returns to the previous screen.
        if (fromSplash) {
            Intent i = new Intent(SingleAdDetailsActivity.this, HomeActivity.class);
            buildIntentWithDeeplinkPath(i);
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfNew();
            startActivity(i);
        }
    }

    private void showExpiredMessage() {
        mHandler.post(() -> {
            ViewUtils.showToast(R.string.ExpiredAdIsNotAvailableToEdit, Toast.LENGTH_LONG);
            openHomeWithDeeplink();
            finish();
        });
    }

    private void showNotAvailableMessage() {
        mHandler.post(() -> {
            ViewUtils.showToast(R.string.SorryThisAdIsNotAvailableToEdit, Toast.LENGTH_LONG);
            openHomeWithDeeplink();
            finish();
        });
    }

    /**
     * A missing ad is shown with the expired message. The deep-link readiness and error page view
     * are sent only for deep-link loads.
     */
    @Override
    protected void showNotFoundErrorMessage() {
        if(this.isLoadedFromDeeplink()) {
            // From the splash screen, openHomeWithDeeplink copies the path before marking readiness.
            if (!fromSplash) {
                setDeeplinkReadyToBeProcessed();
            }
            sendVipPageViewIfError();
        }

        showExpiredMessage();
    }

    @Override
    protected void setDeeplinkReadyToBeProcessed() {
        // The path is cleared after the base class marks readiness, so every caller must copy the
        // path into its intent first.
        super.setDeeplinkReadyToBeProcessed();
        this.clearDeeplinkPath();
    }

    @Override
    public AdRepository getRepository() {
        if(cachedRepository == null) {
            cachedRepository = new AdDetailsRepositoryImpl(mAd);
        }
        return cachedRepository;
    }
}
