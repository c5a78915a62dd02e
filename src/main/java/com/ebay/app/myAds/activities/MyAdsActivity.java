/*
 * Hosts the user's own ads screen: the initial fragment is a MyAdsTabsFragment, surrounded by a
 * profile header, a post-ad FAB and, when promotion is enabled, a checkout bar that slides in from
 * the bottom. Between onStart and onStop the activity is registered on EventBus and listens to the
 * profile repository and MyAdsRepository. Ad-list deliveries drive deep-link routing to the edit
 * or details screen, and profile loads may open the PayPal tutorial. Feature selections arrive
 * through onFeatureSelectionChanged, which totals prices, swaps the FAB for the bar and labels the
 * checkout button. Checkout rebuilds an order from the listings fragment's selection and starts
 * the purchase flow.
 */
package com.ebay.app.myAds.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.apptentive.android.sdk.Apptentive;
import com.ebay.app.abTesting.AbTestingManager;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adDetails.AdRepostHelper;
import com.ebay.app.common.adDetails.events.AdVipEvent;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.apptentive.ApptentiveEvent;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveEventTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.views.ExpandableFab;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.FeatureOrderListener;
import com.ebay.app.featurePurchase.FeatureTextFormatter;
import com.ebay.app.featurePurchase.PurchasableFeatureRules;
import com.ebay.app.featurePurchase.events.PurchaseStartedEvent;
import com.ebay.app.featurePurchase.events.PurchaseSuccessEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.events.MyAdsRefreshEvent;
import com.ebay.app.myAds.events.MyAdsTabEvent;
import com.ebay.app.myAds.fragments.MyAdsListingsFragment;
import com.ebay.app.myAds.fragments.MyAdsTabsFragment;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.userRatings.UserRatingsConfig;
import com.ebay.app.userRatings.UserRatingsHelper;
import com.ebay.app.session.LinkOutHandler;
import com.ebay.app.session.SessionManager;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.views.AdListUserProfileView;
import com.ebay.elnelix.ca.R;
import com.google.android.material.snackbar.Snackbar;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The MyAdsActivity shows the user's ads in a MyAdsTabsFragment. In addition it also displays an AdListUserProfileView
 * that displays the basic information about the user and their profile
 */
public class MyAdsActivity extends BaseActivity implements FeatureOrderListener, HasSupportFragmentInjector {

    /**
     * Returned from supportFragmentInjector so that Dagger can inject fragments hosted by this
     * activity.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    /**
     * Profile and payment status are fetched on every resume while logged in; results arrive
     * through userProfileListener, which is attached only between onStart and onStop.
     */
    @Inject
    ProfileRepository userProfileRepository;

    @Inject
    UserRatingsConfig eventTracker;

    @Inject
    UserRatingsHelper analyticsTracker;

    /**
     * Gates profile fetches, checks that a loaded profile belongs to the logged-in user, and
     * supplies the user id for the initial fragment.
     */
    @Inject
    UserAccountManager userSession;

    // ab testing manager
    @Inject
    AbTestingManager abTestingManager;

    /**
     * Session is updated and restarted on every onStart.
     */
    @Inject
    SessionManager sessionManager;

    /**
     * Last selection state reported to analytics, so begin and cancel events fire only on a
     * change.
     */
    private boolean featureAdActive;

    private AdListUserProfileView userProfileView;
    private ExpandableFab postAdFab;
    /**
     * Assigned in onCreate; the show and hide methods that dereference it run only when promotion
     * is enabled, after setupBottomButtons has set it.
     */
    View bottomButtonSet;
    boolean bottomBarVisible = false;
    /**
     * Read from the intent in onCreate and consumed once in onStart, so the link-out runs a single
     * time.
     */
    private boolean isLinkedOutToMyAds = false;

    private AdRepository.AdUpdatedListener adUpdateListener = new DeepLinkAdRouter();

    /**
     * Runs on each ad-list delivery from MyAdsRepository and acts on deep-link extras left in the
     * activity's intent.
     */
    private class DeepLinkAdRouter extends AdRepository.AdUpdatedListener.Adapter {

        @Override
        public void onDeliverAdsList(List<Ad> myAds, boolean fullSync) {
            routeToEditOrDetails();
        }

        /**
         * Looks up the ad to view and the ad to edit; if neither is in the repository it only
         * posts a refresh. Otherwise it strips the four deep-link extras from the intent before
         * acting, so they are not acted on again on later reads, and then either reposts or
         * navigates.
         */
        private void routeToEditOrDetails() {
            // Deeplink on service completion
            String editAdId = getIntent() != null ? getIntent().getStringExtra("editAdIdKey") : null;
            String adId = getIntent() != null ? getIntent().getStringExtra("adId") : null;
            boolean editingBlocked = getIntent() != null && getIntent().getBooleanExtra("editingBlocked", false);
            boolean repostAutomatically = getIntent() != null && getIntent().getBooleanExtra("repostAutomatically", false);


            AdRepository adRepository = MyAdsRepository.getInstance();
            Ad ad = adRepository.getAd(adId);
            // no ad and no new ad
            if (ad == null && adRepository.getAd(editAdId) == null) {
                // no ad to view or edit
                postRefreshEvent();
                return;
            }
            Intent intent = getIntent();
            intent.removeExtra("adId");
            intent.removeExtra("editAdIdKey");
            intent.removeExtra("editingBlocked");
            intent.removeExtra("repostAutomatically");
            setIntent(intent);

            // Automatic repost takes precedence over navigation but needs the viewed ad to be
            // present.
            if (repostAutomatically && ad != null) {
                new AdRepostHelper(ad).repost();
                postRefreshEvent();
                return;
            }
            // With editingBlocked false and editAdId "123" the target is EditAdActivity; with an
            // empty editAdId, or editing blocked, it is MyAdsAdDetailsActivity.
            boolean mustResubmitForReview = editingBlocked || StringUtils.isEmpty(editAdId);
            // forward to the correct activity based on the new state
            Class targetActivity = mustResubmitForReview ? MyAdsAdDetailsActivity.class : EditAdActivity.class;
            Intent deepLinkIntent = new Intent(MyAdsActivity.this, targetActivity);
            Bundle args = new Bundle();
            deepLinkIntent.putExtra("args", args);
            deepLinkIntent.putExtra("ParentActivity", MyAdsActivity.class.getName());
            deepLinkIntent.putExtra("adId=", adId);
            deepLinkIntent.putExtra("editingBlocked", editingBlocked);
            deepLinkIntent.putExtra("editAdIdKey", editAdId);
            startWithDeeplink(deepLinkIntent);
        }
    }

    /**
     * Returned by getActivityTitle and therefore shown in the action bar.
     */
    String title = "";

    private ProfileObservable.ProfileCallback<UserProfile> userProfileListener = new UserProfileListener(this);

    /**
     * Static and holding only a weak reference, so a registered callback does not keep a destroyed
     * activity alive; profile errors are ignored.
     */
    private static class UserProfileListener extends ProfileObservable.ProfileCallback<UserProfile> {
        private final WeakReference<MyAdsActivity> activityRef;
        UserProfileListener(MyAdsActivity activityRef) {
            this.activityRef = new WeakReference<>(activityRef);
        }

        @Override
        public void onGetProfile(UserProfile profile) {
            if (activityRef.get() != null) {
                activityRef.get().onUserProfileLoaded(profile);
            }
        }

        @Override
        public void onError(List<String> errorMessages) {}
    }

    /**
     * Cached after the first successful lookup by getListingsFragment.
     */
    private MyAdsListingsFragment listingsFragment;
    private MyAdsTabsFragment tabsFragment;
    private UserProfile userProfile;
    private AppComponent p2pPaymentsConfig;

    /**
     * Registered and removed on the same lifecycle as adUpdateListener.
     */
    private AdRepository.AdUpdatedListener adRefreshListener = new AdRefreshListener(this);

    /**
     * Translation that places the checkout bar fully off screen; also the start and end point of
     * the slide animations.
     */
    private int bottomBarHeight;

    private Button placeOrderButton;

    private void onCancelClicked() {
        MyAdsListingsFragment listingsFragment = getListingsFragment();
        if (listingsFragment == null) {
            return;
        }
        listingsFragment.clearFeatureSelection();
    }

    /**
     * Does nothing when no listings fragment can be found; otherwise starts the purchase flow with
     * the current selection.
     */
    private void onCheckoutClicked() {
        PurchasableItemOrder order = buildPurchaseOrder();
        if (order == null) {
            return;
        }

        AppConfig.getInstance().createPurchaseFlow(this)
                .start(order);
    }

    /**
     * Adds only ads with a non-empty feature list: a selection of {"a": [f1], "b": []} yields an
     * order for ad "a" alone.
     */
    private PurchasableItemOrder buildPurchaseOrder() {
        MyAdsListingsFragment listingsFragment = getListingsFragment();
        if (listingsFragment == null) {
            return null;
        }

        Map<String, List<PurchasableFeature>> selectedFeatures = listingsFragment.getSelectedFeatures();

        // build the order
        PurchasableItemOrder order = new PurchasableItemOrder(FeatureConstants.SellingPoint.MY_ADS);

        //noinspection Convert2streamapi
        for (String adId : selectedFeatures.keySet()) {
            List<PurchasableFeature> features = selectedFeatures.get(adId);
            if (features != null && !features.isEmpty()) {
                order.addFeatureListToOrder(adId, features);
            }
        }

        return order;
    }

    /**
     * Clears the argument after opening, so later profile loads do not reopen the tutorial; the
     * check above guarantees the arguments are non-null.
     */
    private void showMarketingCarouselIfNeeded() {
        if (shouldStartMarketingCarousel()) {
            openPayPalTutorialIfNeeded();
            getArguments().putBoolean("StartMarketingCarousel", false);
        }
    }

    private void showBumpUpConfirmationIfNeeded() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("bump_up_confirmation", false)) {
            showRepostConfirmationToast();
        }
    }

    /**
     * Tries the fragment-manager tag first, then asks the tabs fragment; returns null if neither
     * has it, and caches any hit.
     */
    private MyAdsListingsFragment getListingsFragment() {
        if (listingsFragment == null) {
            listingsFragment = (MyAdsListingsFragment) getSupportFragmentManager().findFragmentByTag(MyAdsListingsFragment.class.getName());
        }
        if (listingsFragment == null) {
            MyAdsTabsFragment tabsFragment = getTabsFragment();
            if (tabsFragment != null) {
                listingsFragment = tabsFragment.getListingsFragment();
            }
        }
        return listingsFragment;
    }

    private MyAdsTabsFragment getTabsFragment() {
        if (tabsFragment == null) {
            tabsFragment = (MyAdsTabsFragment) getSupportFragmentManager().findFragmentByTag(MyAdsTabsFragment.class.getName());
        }
        return tabsFragment;
    }

    @Override
    protected void configureSupportActionBar() {
        // Action bar setup is skipped entirely when the layout has no toolbar.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
                updateActionBarTitle();
            }
        }
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Changes the bar's id first, then slides it from 0 down to bottomBarHeight. The animation is
     * skipped when the bar is already translated away and not flagged visible.
     */
    private void hideBottomBar() {
        setBottomBarShown(false);
        if (bottomButtonSet.getTranslationY() != 0 && !bottomBarVisible) {
            return;
        }

        animateBottomBar(0, bottomBarHeight);
    }

    private void hideFab() {
        postAdFab.setVisibility(View.GONE);
    }

    /**
     * Posts the default refresh event, unlike startWithDeeplink, which posts
     * MyAdsRefreshEvent(false).
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new MyAdsRefreshEvent());
    }

    private void trackPayPalIconClick() {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setPageName("MyProfile");
        tracker.setLabel("origin=PayPalIcon");
        tracker.sendEvent("P2PPaymentLinkBegin");
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.my_ads_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dagger's Android injection must run before super.onCreate so the injected fields are
        // ready for the base class setup.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.promote_bottom_bar_height);

        isLinkedOutToMyAds = getIntent() != null && getIntent().getBooleanExtra("isLinkedOutToMyAds", false);


            // With promotion on, the checkout and cancel buttons are wired; with it off, the bar
            // is hidden if the layout contains it.
            if (AppConfig.getInstance().isMyAdsPromoteEnabled()) {
                setupBottomButtons();
            } else {
                bottomButtonSet = findViewById(R.id.bottom_button_set);
                if (bottomButtonSet != null) {
                    bottomButtonSet.setVisibility(View.GONE);
                }
            }



        postAdFab = findViewById(R.id.postAdFab);
        postAdFab.setOnClickListener(view -> gotoActivity(PostActivity.class));

        showBumpUpConfirmationIfNeeded();

        // The toolbar title starts fully transparent.
        setTitleAlpha(0);
        userProfileView = findViewById(R.id.user_profile_view);
        userProfileView.setVisibility(View.VISIBLE);
        userProfileView.setExpanded(false);
        userProfileView.setAppBarEventsListener(new AppBarEventsListener(this));
        // The reviews link switches to the reviews tab only once the tabs fragment exists.
        userProfileView.setReviewsTextClickedListener(view -> {
            MyAdsTabsFragment tabsFragment = getTabsFragment();
            if (tabsFragment == null) {
                return;
            }

            tabsFragment.showReviews();
        });

        p2pPaymentsConfig = AppComponent.getInstance();
    }

    /**
     * Inflate main menu of the activity
     * @param menu menu
     * @return true if normal behavior flow shall continue or false to finish menu handling
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_ads_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe
    public void onEvent(PurchaseStartedEvent event) {
        showProgressBar();
    }

    /**
     * The sticky event is removed first so that re-registering in the next onStart does not
     * deliver it again; it is delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApptentiveEvent event) {
        // to guarantee the sticky gets removed from queue
        EventBus.getDefault().removeStickyEvent(event);
        ApptentiveEventTracker.getInstance().setState(this, ApptentiveEventState.SENT);
        Apptentive.engage(this, "Session_length_5min");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            openSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onStart has attached userProfileListener, so the fetched profile reaches
        // onUserProfileLoaded.
        if (userSession.isLoggedIn()) {
            userProfileRepository.fetchProfile();
            userProfileRepository.fetchPaymentStatus();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards against registering twice, which EventBus rejects; onStop unregisters
        // unconditionally.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (userProfileView != null) {
            userProfileView.refresh();
        }
        userProfileRepository.addProfileCallback(userProfileListener);

        MyAdsRepository.getInstance().addAdUpdatedListener(adUpdateListener);
        MyAdsRepository.getInstance().addAdUpdatedListener(adRefreshListener);
        // A forced refresh leads to a new delivery, which also re-runs the deep-link routing.
        if (AppConfig.getInstance().shouldForceRefreshMyAds()) {
            MyAdsRepository.getInstance().forceRefresh();
        }
        // The extra is removed and the flag reset so the link-out is handled only once.
        if (isLinkedOutToMyAds) {
            getIntent().removeExtra("isLinkedOutToMyAds");
            LinkOutHandler.getInstance().handleLinkOut((Activity) this);
            isLinkedOutToMyAds = false;
        }
        sessionManager.updateSession(false, null);
        sessionManager.onSessionStart();

    }

    @Override
    protected void onStop() {
        // Undoes every registration made in onStart, so no callback reaches a stopped activity.
        EventBus.getDefault().unregister(this);
        userProfileRepository.removeProfileCallback(userProfileListener);

        MyAdsRepository.getInstance().removeAdUpdatedListener(adUpdateListener);
        MyAdsRepository.getInstance().removeAdUpdatedListener(adRefreshListener);
        super.onStop();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Subscribe
    public void onEvent(PurchaseSuccessEvent event) {
        hideProgressBar();
    }

    /**
     * Animates translationY between the given offsets over the duration held in the feature
     * selector resource.
     */
    private void animateBottomBar(int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomButtonSet, View.TRANSLATION_Y, from, to);
        animator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        animator.addListener(new BottomBarAnimationListener(this));
        animator.start();
    }

    /**
     * Called when the user tab selection changes in the case of MyAdsTabsFragment
     *
     * @param myAdsTabEvent this holds the newly selected tab
     */
    @Subscribe
    public void onEvent(MyAdsTabEvent myAdsTabEvent) {
        // The FAB can appear only on the listings tab, and even there the A/B test may keep it
        // hidden.
        switch (myAdsTabEvent.getSelectedTab()) {
            case LISTINGS_TAB:
                updateFabVisibility();
                break;
            case REVIEWS_TAB:
            case FAVORITES_TAB:
                hideFab();
                break;
        }
    }

    @Subscribe
    public void onEvent(AdVipEvent adVipEvent) {
        // A null bundle shows the plain reposted snackbar; a bundle with the nudge flag offers a
        // bump-up; a bundle without the flag shows nothing.
        Bundle bumpUpBundle = adVipEvent.getBumpUpBundle();
        if (bumpUpBundle == null) {
            showRepostedToast();
        } else {
            if (bumpUpBundle.getBoolean("nudge_bump_up", false)) {
                PurchasableFeature bumpUpFeature = bumpUpBundle.getParcelable("bump_up");
                showBumpUpSnackbar(adVipEvent.getAd(), bumpUpFeature);
            }
        }
    }

    /**
     * The action label comes from the display feature chosen by PurchasableFeatureRules, but
     * tapping it purchases the original bumpUpFeature. Without a feature the snackbar has no
     * action.
     */
    private void showBumpUpSnackbar(final Ad ad, final PurchasableFeature bumpUpFeature) {
        Snackbar bumpUpSnackbar = ViewUtils.makeSnackbar(getRootView(), R.string.Reposted, Snackbar.LENGTH_LONG);
        if (bumpUpFeature != null) {
            PurchasableFeatureRules purchasableFeatureRules = new PurchasableFeatureRules();
            PurchasableFeature aBumpUpFeature = purchasableFeatureRules.getDisplayFeature(bumpUpFeature);
            @StringRes int shortFeatureNameId = aBumpUpFeature.shortFeatureNameId;
            bumpUpSnackbar.setAction(shortFeatureNameId, v -> repostAd(ad, bumpUpFeature));
        }
        bumpUpSnackbar.show();
    }

    /**
     * Only the logged-in user's own profile is stored, so isPaypalLinked and the tutorial check
     * reflect that user.
     */
    private void onUserProfileLoaded(UserProfile userProfile) {
        if (userProfile != null && userSession.isLoggedIn() && userSession.getLoggedInUserId().equals(userProfile.getUserId())) {
            this.userProfile = userProfile;
            showMarketingCarouselIfNeeded();
        }
    }

    /**
     * The bar starts translated down by bottomBarHeight, i.e. off screen, until showBottomBar
     * slides it to 0.
     */
    private void setupBottomButtons() {
        bottomButtonSet = findViewById(R.id.bottom_button_set);
        bottomButtonSet.setTranslationY(bottomBarHeight);
        placeOrderButton = bottomButtonSet.findViewById(R.id.place_order);
        placeOrderButton.setOnClickListener(view -> onCheckoutClicked());
        placeOrderButton.setText(R.string.CheckOut);

        Button cancelOrderButton = bottomButtonSet.findViewById(R.id.cancel);
        cancelOrderButton.setText(R.string.Cancel);
        cancelOrderButton.setOnClickListener(view -> onCancelClicked());
    }

    /**
     * Going from false to true sends FeatureAdBegin, and true to false sends FeatureAdCancel;
     * repeating the same state sends nothing.
     */
    private void trackFeatureSelection(boolean show) {
        if (show != featureAdActive) {
            AnalyticsTracker tracker = new AnalyticsTracker();
            tracker.setDefaultPageName();
            tracker.sendEvent(show ? "FeatureAdBegin" : "FeatureAdCancel");
        }
        featureAdActive = show;
    }

    /**
     * Builds a single-feature order for the ad, flagged as a repost, and hands it to the purchase
     * flow.
     */
    protected void repostAd(Ad ad, PurchasableFeature repostBump) {
        PurchasableItemOrder order = new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder(ad.getId(), repostBump);
        order.setRepost(true);
        AppConfig.getInstance().createPurchaseFlow(this).start(order);
    }

    private boolean shouldStartMarketingCarousel() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("StartMarketingCarousel", false);
    }

    private void showBottomBar() {
        if (bottomButtonSet.getTranslationY() != 0 || bottomBarVisible) {
            animateBottomBar(bottomBarHeight, 0);
        }
    }

    /**
     * Also opens when no profile is stored, since isPaypalLinked is then false.
     */
    private void openPayPalTutorialIfNeeded() {
        // If PayPal is unlinked and marketing messages are turned on
        if (!isPaypalLinked() && p2pPaymentsConfig.isMarketingEnabled()) {
            trackPayPalIconClick();
            startWithDeeplink(new Intent(this, PayPalMarketingTutorialActivity.class));
        }
    }

    /**
     * Update the visibility of the post ad fab, which the A/B test may hide
     */
    private void updateFabVisibility() {
        if (abTestingManager.shouldHidePostAdFab()) {
            hideFab();
        } else {
            postAdFab.setVisibility(View.VISIBLE);
        }
    }

    private void showRepostConfirmationToast() {
        ViewUtils.makeSnackbar(getRootView(), R.string.Repost_confirmationToast, Snackbar.LENGTH_LONG).show();
    }

    private void showRepostedToast() {
        ViewUtils.makeSnackbar(getRootView(), R.string.Reposted, Snackbar.LENGTH_LONG).show();
    }

    private void setBottomBarShown(boolean shown) {
        // Swaps the bar's view id between its shown and hidden ids; forceLayout and requestLayout
        // on the content view make the hierarchy measure again after the change.
        bottomButtonSet.setId(shown ? R.id.bottom_button_bar_shown : R.id.bottom_button_set);

        // This is a hack to force layout to adjust.
        View decorChild = findViewById(R.id.content);
        decorChild.forceLayout();
        decorChild.requestLayout();
    }

    /**
     * Counts and sums every selected feature. Example: two ads with features at 2.00 and 3.00 give
     * count 2 and total 5.00, so the button reads the CheckOut string, then "(2): ", then 5.00
     * formatted. A zero total, including an empty map, restores the FAB and hides the bar.
     */
    @Override
    public void onFeatureSelectionChanged(Map<String, List<PurchasableFeature>> selectedFeatures) {
        if (AppConfig.getInstance().isMyAdsPromoteEnabled()) {
            BigDecimal totalPrice = ActivityUtils.getZeroAmount();
            int totalSelectedFeatures = 0;
            // add prices to calculate the total
            for (String adId : selectedFeatures.keySet()) {
                List<PurchasableFeature> features = selectedFeatures.get(adId);
                if (features != null) {
                    totalSelectedFeatures += features.size();
                    for (PurchasableFeature purchasableFeature : features) {
                        totalPrice = totalPrice.add(purchasableFeature.getAmount());
                    }
                }
            }
            Logger.debug(MyAdsActivity.class.getSimpleName(), "Order total : " + totalPrice.toPlainString());

            if (isPositiveTotal(totalPrice)) {
                String currencyCode = null;
                // use the currency of the first ad
                Ad ad = MyAdsRepository.getInstance().getAd(selectedFeatures.keySet().iterator().next());
                if (ad != null) {
                    currencyCode = ad.getCurrencyCode();
                }

                hideFab();
                showBottomBar();

                String orderText = getString(R.string.CheckOut) + "(" + totalSelectedFeatures + "): ";
                String formattedTotal = new FeatureTextFormatter(this).formatPrice(totalPrice, currencyCode);
                String text = orderText + formattedTotal;
                placeOrderButton.setText(text);
                trackFeatureSelection(true);
            } else {
                updateFabVisibility();
                hideBottomBar();
                placeOrderButton.setText(R.string.CheckOut);
                trackFeatureSelection(false);
            }
        }
    }

    protected boolean isPositiveTotal(BigDecimal totalPrice) {
        // BigDecimal.compareTo returns 1 only when the total is greater than zero, so 0.00 counts
        // as not positive.
        return totalPrice.compareTo(BigDecimal.ZERO) == 1;
    }

    /**
     * Attaches the deep-link path to the intent, clears it, and posts MyAdsRefreshEvent(false)
     * before the target activity starts.
     */
    private void startWithDeeplink(Intent intent) {
        buildIntentWithDeeplinkPath(intent);
        clearDeeplinkPath();
        EventBus.getDefault().post(new MyAdsRefreshEvent(false));
        startActivity(intent);
    }

    @Override
    public BaseFragment getInitialFragment() {
        // The tab to open comes from the "tab" argument, or null when there are no arguments.
        Bundle args = getArguments();
        return MyAdsTabsFragment.newInstance(userSession.getLoggedInUserId(),
                args != null ? args.getString("tab", null) : null,
                false,
                null);
    }

    boolean isPaypalLinked() {
        return userProfile != null && userProfile.isP2pPaypalLinked();
    }
}
