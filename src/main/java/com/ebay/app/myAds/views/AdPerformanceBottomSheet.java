/*
 * A collapsible bottom sheet on the seller's ad view. It shows either a repost-with-bump-up offer
 * or a single performance tip for the loaded ad. It listens on the default EventBus while visible,
 * which is where the ad arrives (sticky AdLoadedEvent) and where loading state is driven
 * (AdStateEvent/AdUpdatedEvent). When bump-up features are not cached, it loads them through
 * PurchasableRepository with a one-shot listener. Its nested behavior class limits dragging to
 * touches on the visibility toggle, and userCollapsed survives state save and restore.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.events.AdStateEvent;
import com.ebay.app.common.adDetails.events.AdUpdatedEvent;
import com.ebay.app.common.adDetails.events.AdVipEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.Interpolators;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.featurePurchase.BumpUpFeatureSelector;
import com.ebay.app.featurePurchase.events.PurchaseSuccessEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.repositories.PurchasableRepository;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;
import com.ebay.app.myAds.events.AdPerformanceTipEvent;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;
import com.ebay.app.myAds.performanceTips.ShareAdTip;
import com.ebay.app.myAds.views.presenters.AdPerformanceTipsPresenter;
import com.ebay.elnelix.ca.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.ebay.app.common.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Makes CoordinatorLayout attach the custom behavior below without any layout XML.
 */
@CoordinatorLayout.DefaultBehavior(AdPerformanceBottomSheet.AdPerformanceBottomSheetBehavior.class)
public class AdPerformanceBottomSheet extends LinearLayout {

	private ProgressBar progressBar;
	private NestedScrollView scrollView;

	private BumpUpFeatureSelector bumpUpSelector;
	private View visibilityToggle;
	private ImageView chevron;
	private AdPerformanceTipsPresenter tipsPresenter;

	private RepostWithBumpUpView repostView;

	private Ad ad;
	private final Rect visibleRect = new Rect();
	private PurchasableRepository purchasableRepository;
	/**
	 * Tracks whether the sheet was last settled collapsed; setSheetState updates it and it is
	 * saved with the view state.
	 */
	boolean userCollapsed = false;

	private PurchaseCallback purchaseCallback;

	public AdPerformanceBottomSheet(Context context) {
		this(context, null);
	}

	public AdPerformanceBottomSheet(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdPerformanceBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		setClickable(true);

		LayoutInflater.from(context).inflate(R.layout.ad_performance_bottom_sheet, this, true);

		progressBar = findViewById(R.id.adPerformanceMaterialProgressIndicator);
		repostView = findViewById(R.id.repost_with_bump_up);
		scrollView = findViewById(R.id.adPerformanceNestedScrollView);
		visibilityToggle = findViewById(R.id.visibilityToggle);
		visibilityToggle.setOnClickListener(new VisibilityToggleListener(this));
		chevron = findViewById(R.id.ad_performance_chevron);
		// Starts at -180 degrees, the same rotation setSheetState uses for the collapsed state.
		chevron.setRotation(-180);

		AdPerformanceGenericTips genericTips = findViewById(R.id.adPerformanceGenericTips);
		tipsPresenter = new AdPerformanceTipsPresenter(context, genericTips);

		setSaveEnabled(true);
		purchasableRepository = PurchasableRepository.getInstance();
		bumpUpSelector = new BumpUpFeatureSelector();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AdLoadedEvent event) {
		Ad adToView = event.getAd();
		// Accepts the event when no ad is set yet or the new ad has the same id. After the first
		// ad, events for a different id are ignored, so the sheet stays bound to that first ad.
		if (this.ad == null || !isDifferentAd(adToView)) {
			ad = adToView;
			if (bumpUpSelector.shouldShowBumpUp(ad)) {
				showBumpUpOptions(ad);
			} else {
				showPerformanceTip(ad);
			}

			// Runs the sheet follow-up work 500 ms after content is chosen, on the view's handler.
			postDelayed(new SheetPostRunnable(this), 500);
		}
	}

	private void showPerformanceTip(Ad ad) {
		AdPerformanceTip recommendation = tipsPresenter.getTip(ad);
		AdPerformanceTipEvent tipEvent;
		// A ShareAdTip is published and shown as a null tip. Subscribers and the presenter then
		// get no tip object for that case.
		if (recommendation instanceof ShareAdTip) {
			tipEvent = new AdPerformanceTipEvent(ad, null);
		} else {
			tipEvent = new AdPerformanceTipEvent(ad, recommendation);
		}

		// Posted sticky so subscribers that register later still receive the current tip.
		EventBus.getDefault().postSticky(tipEvent);
		tipsPresenter.showTip(tipEvent.getTip());
	}

	private void showBumpUpOptions(Ad ad) {
		String adId = ad.getId();
		if (purchasableRepository.hasFeatures(adId)) {
			chooseBumpUpFeature(ad, purchasableRepository.getFeatures(adId));
		} else {
			// The callback is created once and bound to this.ad at that moment. Later loads reuse
			// it, so it keeps matching results against that ad.
			if (purchaseCallback == null) {
				purchaseCallback = new PurchaseCallback(this.ad);
			}
			purchasableRepository.addListener(purchaseCallback);
			progressBar.setVisibility(VISIBLE);
			purchasableRepository.loadFeatures(ad);
		}

	}

	/**
	 * Treats a null ad as different. It dereferences this.ad, so callers must check that it is
	 * non-null first, as onEventMainThread does.
	 */
	private boolean isDifferentAd(Ad newAd) {
		return newAd == null || (!StringUtils.areEqual(this.ad.getId(), newAd.getId()));
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Assumes the state is the Bundle written by onSaveInstanceState; the "SuperState" and
		// "User_Collapsed" keys must match those used there.
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("SuperState"));
		userCollapsed = bundle.getBoolean("User_Collapsed", false);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		bundle.putBoolean("User_Collapsed", userCollapsed);
		bundle.putParcelable("SuperState", superState);
		return bundle;
	}

	/**
	 * Registration follows window visibility, so events are missed while hidden. Sticky events are
	 * replayed on the next registration.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		EventBus eventBus = EventBus.getDefault();
		if (visibility == VISIBLE) {
			if (!eventBus.isRegistered(this)) {
				eventBus.register(this);
			}
		} else {
			eventBus.unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AdVipEvent event) {
		// The repost view is hidden for every AdVipEvent, even one for another ad.
		hideBumpUp();
		if (event.getAd().equals(ad)) {
			// Re-posting the sticky AdLoadedEvent for the current ad sends it back through
			// onEventMainThread, which picks bump-up or a tip again.
			EventBus.getDefault().postSticky(new AdLoadedEvent(ad, PageType.SELLER_VIP));
		}
	}

	public void setSheetState(int state) {
		// Transient states are ignored, so the chevron and userCollapsed change only when the
		// sheet settles expanded or collapsed.
		if (state == BottomSheetBehavior.STATE_SETTLING || state == BottomSheetBehavior.STATE_DRAGGING) {
			return;
		} else if (state == BottomSheetBehavior.STATE_EXPANDED) {
			chevron.animate().rotation(0).setDuration(250).setInterpolator(Interpolators.DEFAULT).start();
			userCollapsed = false;
		} else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
			chevron.animate().rotation(-180).setDuration(250).setInterpolator(Interpolators.DEFAULT).start();
			userCollapsed = true;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AdUpdatedEvent event) {
		// Only an update for the ad this sheet shows hides the progress bar.
		if (event.getAd().equals(ad)) {
			showLoading(false);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(AdStateEvent event) {
		// Sticky, so a state change posted before registration still shows loading once this view
		// registers.
		if (event.getAd().equals(ad)) {
			showLoading(true);
		}
	}

	private void hideBumpUp() {
		repostView.setVisibility(GONE);
	}

	/**
	 * Lets the sheet be dragged only from its visibility toggle and keeps scrolling inside the
	 * sheet from moving it.
	 */
	public static class AdPerformanceBottomSheetBehavior extends BottomSheetBehavior<AdPerformanceBottomSheet> {
		public AdPerformanceBottomSheetBehavior() {
		}

		public AdPerformanceBottomSheetBehavior(Context context, AttributeSet attributeSet) {
			super(context, attributeSet);

		}

		@Override
		public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, AdPerformanceBottomSheet child, MotionEvent event) {
			// Intercepts only when the base behavior would and the touch falls inside the toggle's
			// area.
			return super.onInterceptTouchEvent(coordinatorLayout, child, event) && child.isTouchInsideToggle(event);
		}

		@Override
		public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, AdPerformanceBottomSheet child, MotionEvent event) {
			// Any exception from the base handling is swallowed, and the touch is reported as not
			// consumed.
			try {
				return super.onTouchEvent(coordinatorLayout, child, event) && child.isTouchInsideToggle(event);
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public boolean blocksInteractionBelow(CoordinatorLayout parent, AdPerformanceBottomSheet child) {
			return true;
		}

		@Override
		public boolean onStartNestedScroll(CoordinatorLayout parent, AdPerformanceBottomSheet child, View directTargetChild, View target, int nestedScrollAxes) {
			return false;
		}
		
	}

	private boolean isTouchInsideToggle(MotionEvent event) {
		if (visibilityToggle != null) {
			// Compares the event's x and y against the toggle's visible rectangle in global screen
			// coordinates.
			visibilityToggle.getGlobalVisibleRect(visibleRect);
			return visibleRect.contains((int) event.getX(), (int) event.getY());
		}
		return false;
	}

	private void chooseBumpUpFeature(Ad ad, List<PurchasableFeature> purchasableFeatures) {
		// With no suitable feature, it falls back to a tip for this.ad rather than the ad
		// argument.
		PurchasableFeature feature = bumpUpSelector.selectBumpUpFeature(purchasableFeatures);
		if (feature != null) {
			showBumpUpFeature(ad, feature);
		} else {
			showPerformanceTip(this.ad);
		}
	}

	private void showBumpUpFeature(Ad ad, PurchasableFeature feature) {
		repostView.setVisibility(VISIBLE);
		repostView.hideCloseButton();
		repostView.setBumpUp(feature);
		// Both repost choices get listeners that carry the same ad and feature.
		repostView.setWithBumpUpListener(new BumpUpListener(this, ad, feature));
		repostView.setWithoutBumpUpListener(new WithoutBumpUpListener(this, feature, ad));
	}

	/**
	 * One-shot listener on the purchasable repository: it removes itself on the first result or
	 * error.
	 */
	private class PurchaseCallback implements ProfileObservable<PurchasableItemPackage> {
		private Ad ad;

		public PurchaseCallback(Ad ad) {
			this.ad = ad;
		}

		@Override
		public void onResult(String id, PurchasableItemPackage packageItem) {
			purchasableRepository.removeListener(this);
			showLoading(false);
			handlePurchase(id, packageItem);
		}

		void handlePurchase(String id, PurchasableItemPackage packageItem) {
			// Results for any other ad id are ignored after loading ends, so no bump-up or tip is
			// chosen for them.
			if (ad.getId().equals(id)) {
				EventBus.getDefault().post(new PurchaseSuccessEvent());
				chooseBumpUpFeature(ad, packageItem.getFeatures());
			}
		}

		@Override
		public void onError(String id, ApiError error) {
			purchasableRepository.removeListener(this);
			showLoading(false);
		}

		@Override
		public void onLoading(String id) {
			showLoading(true);
		}
	}

	private void showLoading(boolean show) {
		// The progress bar and scroll content are never visible together: one is VISIBLE and the
		// other GONE.
		progressBar.setVisibility(show ? VISIBLE : GONE);
		scrollView.setVisibility(show ? GONE : VISIBLE);
	}

}
