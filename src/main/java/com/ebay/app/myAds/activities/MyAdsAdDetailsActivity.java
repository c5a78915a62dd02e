/*
 * Shows a signed-in user's own ad in the seller view and offers edit, delete, activate, deactivate
 * and pay-to-activate actions from the options menu. onCreate sends signed-out users to
 * MyAdsActivity; otherwise, when the arguments lack a "position", it fills one in by finding the
 * ad id in MyAdsCache before the base class builds the page. Menu actions log analytics and then
 * either call MyAdsRepository or open a dialog, and the dialog's button presses come back through
 * onClick by tag. While the activity is started, a repository listener refreshes the page and
 * posts AdLoadedEvent for the shown ad. onAdLoaded then handles a pending activation, a stored
 * payable-ad id and an editingBlocked flag.
 */
package com.ebay.app.myAds.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.AdDetailsRequester;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.events.AdRefreshEvent;
import com.ebay.app.common.adDetails.events.AdUpdatedEvent;
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ConfirmDialog;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.fragments.dialogs.DeleteReasonDialog;
import com.ebay.app.myAds.networking.model.DeleteReason;
import com.ebay.app.myAds.repositories.MyAdsCache;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.myAds.views.AdPerformanceBottomSheet;
import com.ebay.app.postAd.activities.PostAdIntentFactory;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.menu.AdMenuHelper;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.elnelix.ca.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ebay.app.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class is responsible for displaying the
 * details of an Ad.
 */
public class MyAdsAdDetailsActivity extends AdDetailsBaseActivity {
    /**
     * Set in onCreateOptionsMenu and null before that, so onPrepareOptionsMenu checks each one
     * before changing its visibility.
     */
    private MenuItem editMenuItem;
    private MenuItem deleteMenuItem;
	/**
	 * Looked up in setupPerformanceSheet, which runs after super.onCreate; onBackPressed reads it
	 * to decide whether back should only collapse the sheet.
	 */
	AdPerformanceBottomSheet performanceBottomSheet;

    /**
     * Added to MyAdsRepository in onStart and removed in onStop, so repository updates reach this
     * screen only while it is started.
     */
    private AdRepository.AdUpdatedListener adUpdateListener = new AdUpdateListener();

    @Override
    protected int getActivityLayoutResId() {
        // The configured layout provider picks the layout from the ad itself, so this result
        // depends on mAd.
        return AppConfig.getInstance().getLayoutProvider().getLayoutResId(mAd);
    }

    @Override
    protected PageType getPageType() {
        return PageType.SELLER_VIP;
    }

    @Override
    protected void initAdFromArgumentsOrFinish() {
        // When mAd is already set, argument parsing is skipped and that ad is kept.
        if (mAd == null) {
            super.initAdFromArgumentsOrFinish();
        }

    }

    @Override
    protected String getPageName() {
        return "sVIP";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // A signed-out user is sent to MyAdsActivity and this screen is finished, but
        // super.onCreate below still runs, as Android requires of every onCreate.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            startActivity(MyAdsActivity.class);
            finish();
        } else if (args == null || !args.containsKey("position")) {
            // For example, if the "adId=" extra matches the third cached ad, position 2 is stored;
            // with no match nothing is added.
            final int position = findAdPosition();
            if (position >= 0) {
                // With no argument bundle, a new one is attached to the intent under "args" before
                // the position is written into it.
                if (args == null) {
                    args = new Bundle();
                    getIntent().putExtra("args", args);
                }
                args.putInt("position", position);
            }
        }

        // setupPerformanceSheet must come after super.onCreate because it finds the sheet with
        // findViewById.
        super.onCreate(savedInstanceState);
        setupPerformanceSheet();
    }

    @Override
    protected void requestAdDetails(final Ad ad, final AdDetailsRequester.AdDetailsCallback callback) {
        new AdDetailsRequester().request(ad, callback);
    }

    /**
     * Scans MyAdsCache in order and returns the first index whose id equals the "adId=" extra. It
     * returns -1 when there are no extras, the id is empty or no cached ad matches. For example,
     * with cache [A, B, C] and id "B", the result is 1.
     */
    public int findAdPosition() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            final String adId = getIntent().getExtras().getString("adId=");
            if (!TextUtils.isEmpty(adId)) {
                final List<Ad> ads = MyAdsCache.getInstance().getAds();
                for (int i = 0; i < ads.size(); i++) {
                    if (ads.get(i).getId().equals(adId)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public MyAdsRepository getRepository() {
        return MyAdsRepository.getInstance();
    }
    
    /**
     * The seller view turns off DFP ads, AdSense ads and similar ads.
     */
    @Override
    protected boolean showDfpAds() {
        return false;
    }

    @Override
    protected boolean showAdSenseAds() {
        return false;
    }

    @Override
    public boolean showSimilarAds() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_ads_ad_details_menu, menu);
        // The items are kept right after inflation so onPrepareOptionsMenu can show or hide them
        // each time the menu is prepared.
        editMenuItem = menu.findItem(R.id.action_edit);
        deleteMenuItem = menu.findItem(R.id.DeleteAd);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (editMenuItem != null) {
            editMenuItem.setVisible(canEdit());
        }
        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(canDelete());
        }
        // AdMenuHelper then adjusts the remaining items for this ad; returning true lets the menu
        // be shown.
        AdMenuHelper.updateMenu(mAd, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            openEditAd();
            return true;
        } else if (item.getItemId() == R.id.DeleteAd) {
            showDeleteDialog();
            return true;
        } else if (item.getItemId() == R.id.ActivateAd || item.getItemId() == R.id.DeactivateAd) {
            toggleAdActivation();
            return true;
        } else if (item.getItemId() == R.id.PayToActivateAd) {
            payToActivateAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean canEdit() {
        // Edit is offered only for ads that are active or delayed and for which isMoVeAd is false,
        // so an inactive ad hides the item.
        return mAd != null && (mAd.isActive() || mAd.isDelayed()) && !mAd.isMoVeAd();
    }

    private boolean canDelete() {
        // Delete is hidden while the ad is uploading and for ads where isMoVeAd is true.
        return mAd != null && !mAd.isUploading() && !mAd.isMoVeAd();
    }

    private void showDeleteDialog() {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setAd(mAd);
        analyticsTracker.setPageType("VIP");
        analyticsTracker.trackEvent("DeleteAdBegin");
        
        Bundle args = new Bundle();

        // When delete reasons are on, the reason dialog gets the single ad under "ad". Otherwise a
        // confirm dialog gets a one-item list under "ads". Both dialogs answer through onClick
        // under their own tags.
        boolean isDeleteReasonEnabled = AppConfig.getInstance().isDeleteReasonEnabled();
        if (isDeleteReasonEnabled) {
            args.putParcelable("ad", mAd);
            DeleteReasonDialog deleteReasonDialog = DeleteReasonDialog.newInstance(args, this);
            deleteReasonDialog.show(this, getSupportFragmentManager(), "deleteReasonDialog");
        } else {
            List<Ad> ads = new ArrayList<>();
            ads.add(mAd);
            args.putParcelableArrayList("ads", (ArrayList) ads);

            ConfirmDialog.Builder deleteConfirmDialogBuilder = new ConfirmDialog.Builder("confirmUserAdDelete");
            deleteConfirmDialogBuilder.setTitle(getString(R.string.deleteAdTitle));
            // The list always holds exactly one ad here, so the single-ad message is chosen.
            deleteConfirmDialogBuilder.setMessage(getString(ads.size() > 1 ? R.string.deleteAdMessageMulti : R.string.deleteAdMessage));
            deleteConfirmDialogBuilder.setPositiveText(getString(R.string.OK));
            // Both buttons target this activity class, and onClick handles their tag
            // "confirmUserAdDelete".
            deleteConfirmDialogBuilder.setPositiveTarget(MyAdsAdDetailsActivity.class);
            deleteConfirmDialogBuilder.setNegativeText(getString(R.string.Cancel));
            deleteConfirmDialogBuilder.setNegativeTarget(MyAdsAdDetailsActivity.class);
            deleteConfirmDialogBuilder.setArguments(args);
            deleteConfirmDialogBuilder.build().show(this, getSupportFragmentManager());
        }
    }

    private void openEditAd() {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setAd(mAd);
        analyticsTracker.setPageType("VIP");
        analyticsTracker.trackEvent("EditAdBegin");
        
        // The edit flow is opened with only the ad id; the menu offers this action only when
        // canEdit passes.
        Intent intent = PostAdIntentFactory.createEditIntent(mAd.getId());
        startActivity(intent);
    }

    private void payToActivateAd() {
        if (mAd == null) {
            return;
        }
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setAd(mAd);
        analyticsTracker.setPageType("VIP");
        analyticsTracker.trackEvent("ActivateAdBegin");
        analyticsTracker.trackEvent("ActivateAdAttempt");
        // The order names the ad id and the seller VIP selling point, and is placed through the
        // purchase flow that AppConfig binds to this activity.
        AppConfig.getInstance().purchaseFrom(this).placeOrder(new PurchasableItemOrder(mAd.getId(), FeatureConstants.SellingPoint.SELLER_VIP));
    }

    private void toggleAdActivation() {
        if (mAd == null) {
            return;
        }
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setAd(mAd);
        analyticsTracker.setPageType("VIP");
        // The event is chosen before toggling: an active ad logs "DeactivateAdAttempt", while an
        // inactive one logs "ActivateAdAttempt".
        analyticsTracker.trackEvent(!mAd.isActive() ? "ActivateAdAttempt" : "DeactivateAdAttempt");
        getRepository().toggleActivation(mAd);
    }

    @Override
    public void onClick(String tag, int which, Bundle args) {
        // The tags match the two dialogs built in showDeleteDialog; any other tag, such as
        // "repostAdFailure", does nothing here.
        switch (tag) {
            case "confirmUserAdDelete":
                List<Ad> ads = args.getParcelableArrayList("ads");
                if (ads != null) {
                    for (Ad ad : ads) {
                        // Each listed ad is logged separately. On a positive answer each ad is
                        // deleted and finish is called; with the usual single ad, that is one
                        // delete and then finish.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                            analyticsTracker.setAd(ad);
                            analyticsTracker.setPageType("VIP");
                            analyticsTracker.trackEvent("DeleteAdCancel");
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                            analyticsTracker.setAd(ad);
                            analyticsTracker.setPageType("VIP");
                            analyticsTracker.trackEvent("DeleteAdAttempt");
                            getRepository().deleteAd(ad);
                            finish();
                        }
                    }
                }
                break;

            case "deleteReasonDialog":
                Ad ad = args.getParcelable("ad");
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                    analyticsTracker.setAd(ad);
                    analyticsTracker.setPageType("VIP");
                    analyticsTracker.trackEvent("DeleteAdCancel");
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The reason is read from the dialog's arguments only when the config still
                    // enables it; otherwise a null reason goes to deleteAd.
                    DeleteReason deleteReason = null;
                    if (AppConfig.getInstance().isDeleteReasonEnabled()) {
                        deleteReason = new DeleteReason(args);
                    }
                    getRepository().deleteAd(ad, deleteReason);
                    finish();
                }
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdUpdatedEvent adUpdatedEvent) {
        // Events for other ads, compared with equals, are ignored; each match shows the failure
        // dialog with the event's error message.
        if (adUpdatedEvent.getAd().equals(mAd)) {
            ApiError error = adUpdatedEvent.getError();
            showRepostFailure(error);
        }
    }

    private void showRepostFailure(final ApiError error) {
        ConfirmDialog.Builder confirmDialogBuilder = new ConfirmDialog.Builder("repostAdFailure");
        confirmDialogBuilder.setTitle(getString(R.string.oops));
        confirmDialogBuilder.setMessage(error.getMessage());
        confirmDialogBuilder.setPositiveText(getString(R.string.OK));
        confirmDialogBuilder.setPositiveTarget(MyAdsAdDetailsActivity.class);
        confirmDialogBuilder.build().show(this, getSupportFragmentManager());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdLoaded(final AdLoadedEvent event) {

        // Runs on a background thread. shouldActivateAd acts as a one-shot flag, and a missing
        // flag reads as false.
        final boolean shouldActivateAd = getIntent().getExtras().getBoolean("shouldActivateAd",false);
        if(shouldActivateAd){
            // getExtras() returns a copy, so the flag is cleared on the intent itself
            getIntent().putExtra("shouldActivateAd",false);
            // Only a PENDING ad is toggled. The tracker is given mAd, while the event's ad is the
            // one toggled.
            if (event.getAd().getStatus() == Ad.AdStatus.PENDING) {
                AnalyticsTracker analyticsTracker=new AnalyticsTracker();
                analyticsTracker.setAd(mAd);
                analyticsTracker.trackActivation();
                analyticsTracker.trackEvent("ActivateAdAttempt");
                MyAdsRepository.getInstance().toggleActivation(event.getAd());
            }
        }
        // Clears the stored payable-ad id once the ad has loaded.
        clearLastPostedPayableAd();
        boolean editingBlocked = false;
        Intent intent = getIntent();
        if (intent != null) {
            editingBlocked = intent.getBooleanExtra("editingBlocked", false);
        }
        if (intent != null) {
            // The extra is removed and the intent set again, so later AdLoadedEvents do not repeat
            // the refresh.
            intent.removeExtra("editingBlocked");
            setIntent(intent);
        }
        if (editingBlocked) {
            EventBus.getDefault().post(new AdRefreshEvent());
            // Because this method runs off the main thread, the runnable is handed to mHandler
            // rather than run here.
            mHandler.post(new EditingBlockedRunnable(this));
        }
    }

    private void clearLastPostedPayableAd() {
        if (mAd == null) return;
        SharedPreferences settings = AppContextHolder.getContext().getSharedPreferences("PostedAdData", Context.MODE_PRIVATE);

        // A missing key reads as empty and leaves the preferences unchanged. The entry is removed
        // only when the stored id equals mAd's id, and apply writes the change asynchronously.
        String adId = settings.getString("lastPostedPayableAdId", "");
        if (!TextUtils.isEmpty(adId) && adId.equals(mAd.getId())) {
            final SharedPreferences.Editor edit = settings.edit();
            edit.remove("lastPostedPayableAdId");
            edit.apply();
        }
    }

	@Override
	public void onBackPressed() {
		// While the sheet is in any state other than collapsed, back collapses it; only a press
		// while it is collapsed reaches super and leaves.
		BottomSheetBehavior behavior = BottomSheetBehavior.from(performanceBottomSheet);
		if (behavior != null && behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
			behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
        // The listener is added before super.onStart and removed before super.onStop, pairing it
        // with the started period.
        MyAdsRepository.getInstance().addAdUpdatedListener(adUpdateListener);
		super.onStart();
	}

	@Override
	protected void onStop() {
        MyAdsRepository.getInstance().removeAdUpdatedListener(adUpdateListener);
		super.onStop();
	}

	private void setupPerformanceSheet() {
        performanceBottomSheet = findViewById(R.id.ad_performance_bottom_sheet);

		// For ads where isMoVeAd is true, the sheet is hidden and no elevation, pre-draw listener
		// or sheet callback is attached.
		if (mAd != null && mAd.isMoVeAd()) {
			hidePerformanceSheet();
			return;
		}

		ViewCompat.setElevation(performanceBottomSheet, getResources().getDimensionPixelSize(R.dimen.default_elevation));

		// The pre-draw listener and the sheet callback are both built with this activity.
		performanceBottomSheet.getViewTreeObserver().addOnPreDrawListener(new SheetPreDrawListener(this));
		BottomSheetBehavior.from(performanceBottomSheet).addBottomSheetCallback(new SheetCallback(this));
	}

	private void hidePerformanceSheet() {
		performanceBottomSheet.setVisibility(View.GONE);
	}

    /**
     * Reacts only to updates for the shown ad: it posts the page refresh to the UI thread with
     * runOnUiThread, then posts AdLoadedEvent so onAdLoaded runs again.
     */
    class AdUpdateListener extends AdRepository.AdUpdatedListener.AdUpdatedAdapter {

        private AdUpdateListener() {}
        
        @Override
        public void onAdUpdated(final Ad ad) {
            if (isCurrentAd(ad)) {
                MyAdsAdDetailsActivity.this.runOnUiThread(new RefreshAdRunnable(MyAdsAdDetailsActivity.this));
                EventBus.getDefault().post(new AdLoadedEvent(ad, PageType.SELLER_VIP));
            }
        }

        private boolean isCurrentAd(final Ad ad) {
            // Ads are matched by id through StringUtils.isEqual, and the result is false when
            // either ad is null.
            return mAd != null && ad != null && StringUtils.isEqual(mAd.getId(), ad.getId());
        }
    }
}
