/*
 * Runs the home screen: a staggered-grid ad feed under a category header that slides up as the
 * feed scrolls, a search bar that opens a panel of recent searches or live results, and a post-ad
 * button. onCreate saves a snapshot of the location ids and the nearby flag. On every window focus
 * gain, onWindowFocusChanged compares that snapshot with the current values, reloads the feed if
 * they differ, and runs the tooltip, welcome, repost and promo steps. onStart registers the
 * activity with PermissionsChecker, EventBus, smart lock and the feed presenter, and onStop
 * releases all of these except the presenter. Search runs from focus to showExpandedSearch, from
 * text changes to a results fragment, and from submit to launchSearchResults and then
 * resetSearchUi. The mIsTransitioning flag keeps the scrim animations and text handling from
 * overlapping.
 */
package com.ebay.app.home.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apptentive.android.sdk.Apptentive;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.activities.LocationSuggestionActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.apptentive.ApptentiveEvent;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveEventTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.PromoManager;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.LocationDialog;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.events.DeviceLocationUpdatedEvent;
import com.ebay.app.common.location.models.LocationSuggestionType;
import com.ebay.app.common.networking.DeviceIdProvider;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.InterpolatedAnimation;
import com.ebay.app.common.utils.Interpolators;
import com.ebay.app.common.utils.PriceCallbacks;
import com.ebay.app.common.utils.PriceHelper;
import com.ebay.app.common.utils.ScreenListener;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.StatusBarInsets;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.utils.VoiceSearchUtils;
import com.ebay.app.common.views.ExpandableFab;
import com.ebay.app.common.views.MaxHeightLinearLayout;
import com.ebay.app.common.views.TooltipView;
import com.ebay.app.common.views.tooltip.Tooltip;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.events.LocationSelectedEvent;
import com.ebay.app.events.tooltips.triggers.HeaderTooltipTrigger;
import com.ebay.app.events.tooltips.triggers.LocationTooltipTrigger;
import com.ebay.app.home.repositories.HomeListener;
import com.ebay.app.home.views.HomepageFeedCategoryView;
import com.ebay.app.home.views.LocationPromptDialog;
import com.ebay.app.home.views.NotificationBadgeView;
import com.ebay.app.home.views.presenters.HomeFeedPresenter;
import com.ebay.app.homefeed.adapters.HomeFeedAdapter;
import com.ebay.app.homefeed.dialogs.WelcomeDialogFragment;
import com.ebay.app.homefeed.events.FBPostLoginEvent;
import com.ebay.app.homefeed.events.FeedEmptyEvent;
import com.ebay.app.homefeed.events.FeedPopulatedEvent;
import com.ebay.app.homefeed.events.HeaderInfoClickedEvent;
import com.ebay.app.homefeed.events.HeaderLoadedEvent;
import com.ebay.app.homefeed.events.HeaderLocationClickedEvent;
import com.ebay.app.homefeed.events.LocationPermissionRequestEvent;
import com.ebay.app.homefeed.events.LocationPromptDismissedEvent;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.notificationCenter.utils.NotificationCenterManager;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.promotions.Promo;
import com.ebay.app.radialSearch.RadialSearchConfig;
import com.ebay.app.radialSearch.RadialSearchController;
import com.ebay.app.radialSearch.RadialSearchRepository;
import com.ebay.app.radialSearch.models.RadialSearchPreference;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.ebay.app.browse.CategoryKeywordMatcher;
import com.ebay.app.browse.expanded.fragments.ExpandedSearchFragment;
import com.ebay.app.browse.fragments.SearchResultsFragment;
import com.ebay.app.searching.location.LocationTypeResolver;
import com.ebay.app.searching.managers.SearchManager;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.LoginSessionManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.login.smartlock.SmartLockCallback;
import com.ebay.app.userAccount.login.smartlock.SmartLockHelper;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;
import com.ebay.elnelix.ca.R;
import com.ebay.liberty.LibertyManager;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own callback for permissions, the feed presenter, the editor action, the
 * text watcher, search suggestions, swipe refresh, price updates and dialog clicks, so each of
 * these interfaces lands in a method below.
 */
public class HomeActivity extends BaseActivity implements PermissionsChecker.PermissionListener, ScreenListener, HomeFeedPresenter.HomeFeedListener,
        TextView.OnEditorActionListener, SearchSuggestionsView.OnSuggestionClickedListener, ExpandedSearchFragment.ExpandedSearchListener, TextWatcher,
        PriceCallbacks, SwipeRefreshLayout.OnRefreshListener, HomeListener, BaseDialogFragment.DialogClickListener, HasSupportFragmentInjector {
    /**
     * Created in onCreate, connected in onStart and disconnected in onStop; onActivityResult also
     * passes it the save result.
     */
    private SmartLockHelper mSmartLockHelper;
    RelativeLayout mCollapsingContainer;
    CardView mCategoryContainer;
    private CardView mSearchContainerCard;
    private HomepageFeedCategoryView mCategoryWidget;
    private MaxHeightLinearLayout mExpandedSearchContainer;
    private View mExpandedSearchScrim;
    private RecyclerView mRecyclerView;
    private EditText mSearchEditText;
    /**
     * Filled lazily by getToolbarCollapsedHeight; zero or less means not loaded yet.
     */
    private int mToolbarCollapsedHeight;
    /**
     * Filled lazily by getScreenHeight; zero or less means not measured yet.
     */
    private int mScreenHeight;
    /**
     * Holds the results fragment while it is the panel content, and null while the recent-searches
     * fragment shows. newExpandedSearchFragment and removeExpandedSearchFragment reset it, so the
     * next typed query builds a new one.
     */
    private SearchResultsFragment mSearchFragment;
    /**
     * Created lazily by getFeedAdapter. onRefresh and onDestroy read the field directly, so they
     * do nothing to an adapter that was never created.
     */
    private HomeFeedAdapter feedAdapter;

    private ConstraintLayout mNoAdsView;
    private TextView mNoAdsTitleView;
    private TextView mNoAdsTextView;

    private ExpandableFab mPostAdFab;

    @Inject
    DispatchingAndroidInjector<Fragment> androidInjector;

    @Inject
    StateUtils stateUtils;

    @Inject
    LibertyManager libertyTracker;

    @Inject
    RadialSearchController radialSearchController;

    @Inject
    RadialSearchRepository radialSearchRepository;

    @Inject
    RadialSearchConfig radialSearchConfig;

    @Inject
    HomeFeedPresenter feedPresenter;

    /**
     * True from the start of a scrim animation until its end or cancel. While it is set,
     * showExpandedSearch, hideExpandedSearch and afterTextChanged return early.
     */
    boolean mIsTransitioning = false;

    /**
     * Login state at the last shouldRefreshOnResume check; a change in it forces the feed back to
     * the top.
     */
    private boolean mWasLoggedIn = false;

    private SwipeRefreshLayout mSwipeRefresh;
    private PriceHelper mPriceHelper;

    private ImageView mSearchIcon;
    private ImageView mVoiceSearch;
    private View mToolbarBadge;
    /**
     * Set by computeRecyclerTopPadding once the category container exists; until then each scroll
     * callback recomputes the recycler's top padding.
     */
    boolean mPaddingApplied = false;
    /**
     * Snapshot of the nearby-location flag that the feed was last loaded for; focus checks compare
     * it with StateUtils.
     */
    private boolean mLastLocationState = false;
    /**
     * Non-null while the location prompt is open. LocationPromptDismissedEvent clears it, and
     * checkLocationPermissionAndPrompt uses it so that a second prompt is never stacked.
     */
    private LocationPromptDialog mLocationPrompt;

    /**
     * Snapshot of the location ids the feed was last loaded for. It is persisted through
     * stateUtils.saveLocationIds, so it survives a restart of the activity.
     */
    private ArrayList<String> mLocationIds = new ArrayList<>();

    private NotificationBadgeView mNotificationBadge;

    InterpolatedAnimation mShowEasing = new InterpolatedAnimation(0.65f, 0.9f, 1f, 0f, Interpolators.SHOW_EASING);
    InterpolatedAnimation mHideEasing = new InterpolatedAnimation(0.2f, 1f, 1f, 0f, Interpolators.HIDE_EASING);

    private TooltipView mHomeTooltip;
    private TooltipView mNotificationTooltip;

    /**
     * With no stored credentials, CONTACTS permission is requested; its result is only logged in
     * onPermissionResult. A manual login opens the login screen with the username prefilled.
     */
    private SmartLockCallback mSmartLockCallback = new SmartLockCallback() {

        @Override
        public void onSmartLockNoLogin() {
            PermissionsChecker.getInstance().requestPermission(HomeActivity.this, PermissionsChecker.PermissionType.CONTACTS);
        }

        @Override
        public void onSmartLockManualLogin(String username) {
            openLoginScreen(username);
        }
    };

    private String getSearchText() {
        // Returns an empty string before the field is bound, so callers can test isEmpty without a
        // null check.
        return mSearchEditText != null ? mSearchEditText.getText().toString() : "";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Home);
    }

    @Override
    public View getDecorView() {
        return getWindow().getDecorView();
    }

    private void bindNoAdsViews() {
        mNoAdsView = findViewById(R.id.no_ads_view);
        mNoAdsTitleView = findViewById(R.id.home_feed_no_ads_title);
        mNoAdsTextView = findViewById(R.id.home_feed_no_ads_text);
        Button button = findViewById(R.id.home_feed_refresh_button);
        // The refresh button on the empty view goes through onRefresh, the same path as a swipe.
        button.setOnClickListener(v -> onRefresh());
    }

    private void setupSwipeRefresh() {
        mSwipeRefresh.setEnabled(true);
        mSwipeRefresh.setOnRefreshListener(this);
        // The spinner travels from 24dp above the swipe layout's top margin to 24dp below it. For
        // example, with a 100px margin and 24dp = 72px at 3x density, it runs from 28px to 172px.
        mSwipeRefresh.setProgressViewOffset(false, (getSwipeRefreshTopMargin() - ViewUtils.dpToPx(24, getResources())),
                 (getSwipeRefreshTopMargin() + ViewUtils.dpToPx(24, getResources())));
    }

    /**
     * Returns true if the login state flipped since the last check (the flip is recorded in
     * mWasLoggedIn), or if a full day has passed since the stored resume time. The current time is
     * saved on every call, so the day is measured from the previous call. With nothing stored, the
     * stored value reads 0 and the result is true.
     */
    private boolean shouldRefreshOnResume() {
        long current = System.currentTimeMillis();
        // Refresh the whole feed if the login state changed or if it's been at least one day since the last resume
        boolean shouldRefreshFeed = true;
        if (mWasLoggedIn != UserAccountManager.getInstance().isLoggedIn()) {
            mWasLoggedIn = UserAccountManager.getInstance().isLoggedIn();
        } else {
            // 24 * 60 * 60 * 1000L is 86,400,000 ms; the L suffix keeps the arithmetic in long.
            shouldRefreshFeed = current >= getLastResumeTime() + 24 * 60 * 60 * 1000L;
        }
        saveLastResumeTime(current);
        return shouldRefreshFeed;
    }

    private void showMoveXPromoBanner() {
        PromoManager promoManager = PromoManager.getInstance();
        Promo promo = promoManager.getPromo();
        // The banner shows only while the manager reports a pending promo that exists. The tag
        // lookup stops repeated focus gains from stacking a second copy, and onPromoShown runs
        // only after a show.
        if(promoManager.isPromoPending() && promo != null) {
            boolean fragmentExists = getSupportFragmentManager().findFragmentByTag("MoveXPromoBanner") != null;
            if (!fragmentExists) {
                promo.createBanner().show(getSupportFragmentManager(), "MoveXPromoBanner");
                promoManager.onPromoShown();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first, because stateUtils is read in the next lines.
        AndroidInjection.inject(this);
        new AnalyticsTracker().startTrace("homeScreen_onCreate");
        mWasLoggedIn = UserAccountManager.getInstance().isLoggedIn();
        mFirstPass = false;
        mLastLocationState = stateUtils.isNearbyLocationSet();
        // Persisted ids are preferred. If none were saved, the current LocationManager ids are
        // taken and persisted, so the first focus check sees no change and does not reload the
        // feed.
        if (!stateUtils.getSavedLocationIds().isEmpty()) {
            mLocationIds.clear();
            mLocationIds.addAll(stateUtils.getSavedLocationIds());
        }
        if (mLocationIds.isEmpty()) {
            mLocationIds.addAll(LocationManager.getInstance().getLocationIds());
            stateUtils.saveLocationIds(mLocationIds);
        }
        super.onCreate(savedInstanceState);
        mSmartLockHelper = new SmartLockHelper(this);

        setupSearchBar();
        mPostAdFab = findViewById(R.id.postAdFab);
        mPostAdFab.setOnClickListener(v -> openPostAd());
        bindNoAdsViews();
        mCategoryContainer = findViewById(R.id.homepage_feed_category_container);
        mCategoryWidget = findViewById(R.id.homepage_feed_category_widget);
        // Measures the header at full screen width with a zero (unspecified) height spec, so
        // getMeasuredHeight has a value before the first layout pass. setupRecyclerView relies on
        // it through computeRecyclerTopPadding.
        mCategoryContainer.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), 0);

        mSwipeRefresh = findViewById(R.id.homeSwipeRefreshLayout);
        // setupSwipeRefresh runs only when the layout has a swipe layout.
        if (mSwipeRefresh != null) {
            setupSwipeRefresh();
        }
        // Runs after the category container and the swipe layout are bound, because the recycler's
        // top padding is computed from both.
        setupRecyclerView();

        mPriceHelper = new PriceHelper(this);

        // Checked once per creation; a payable ad saved by the post flow opens My Ads right away.
        openMyAdsForPostedAd();

        mNotificationBadge = findViewById(R.id.notification_badge);

        mHomeTooltip = findViewById(R.id.home_tooltip);
        mNotificationTooltip = findViewById(R.id.notification_tooltip);

        new AnalyticsTracker().stopTrace("homeScreen_onCreate");
        libertyTracker.start();

        // offset for status bar
        if (mNotificationBadge != null) {
            ((ViewGroup.MarginLayoutParams) mNotificationBadge.getLayoutParams()).topMargin += StatusBarInsets.getInstance().getStatusBarOffset(getResources().getConfiguration());
        }

        // A session is set and tracked only when the device id is non-empty.
        String loginSessionId = new DeviceIdProvider().getId();
        if (!TextUtils.isEmpty(loginSessionId)) {
            LoginSessionManager.Companion.getInstance().setSessionId(loginSessionId);
            LoginSessionManager.Companion.getInstance().trackSession(loginSessionId);
        }
    }

    private void setupRecyclerView() {
        mRecyclerView = findViewById(R.id.homeRecyclerView);
        // The scroll listener is added here; the direct onScrolled(0, 0) call at the end applies
        // the initial header and FAB-label state without a real scroll.
        addRecyclerScrollListener();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(getFeedAdapter());
        // The column count comes from resources, so it can differ between screen configurations.
        int columns = getResources().getInteger(R.integer.home_feed_columns);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));
        updateRecyclerPadding();
        scrollListener.onScrolled(mRecyclerView, 0, 0);
    }

    /**
     * Sets the search text without notifying this activity's text watcher.
     */
    private void setSearchTextSilently(String text) {
        mSearchEditText.removeTextChangedListener(this);
        mSearchEditText.setText(text);
        mSearchEditText.addTextChangedListener(this);
    }

    private void setupSearchBar() {
        mCollapsingContainer = findViewById(R.id.collapsing_content_container);
        // The collapsing container is sized to the full screen height taken from getScreenHeight.
        mCollapsingContainer.getLayoutParams().height = getScreenHeight();

        mSearchContainerCard = findViewById(R.id.home_search_container_card);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSearchContainerCard.getLayoutParams();
        int statusBarHeight = StatusBarInsets.getInstance().getStatusBarHeight(getResources());
        // The card's top margin is the status bar height plus the dimen, so the card sits below
        // the status bar.
        params.topMargin = statusBarHeight + (int) getResources().getDimension(R.dimen.home_feed_search_container_card_margin_top);

        mExpandedSearchContainer = findViewById(R.id.expanded_search_container);
        mExpandedSearchScrim = findViewById(R.id.expanded_search_scrim);
        // Tapping the dimmed scrim hides the keyboard and closes the panel.
        mExpandedSearchScrim.setOnClickListener(view -> {
            hideKeyboard();
            hideExpandedSearch();
        });

        mSearchEditText = findViewById(R.id.home_search_edittext);
        mSearchEditText.setHint(String.format(getString(R.string.gg_home_search_hint), getString(R.string.brand_name)));
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(this);
        // Only gaining focus opens the panel; losing focus opens nothing here.
        mSearchEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                onSearchFocused(view);
            }
        });

        mVoiceSearch = findViewById(R.id.home_voice_icon);
        updateVoiceIcon();

        mSearchIcon = findViewById(R.id.home_search_icon);
        mSearchIcon.setOnClickListener(v -> {
            // The tag holds the drawable id that updateSearchIcon last set. The back arrow closes
            // the panel, the search icon focuses the field, and the menu icon toggles the drawer.
            // A null tag does nothing.
            Integer iconResId = (Integer) mSearchIcon.getTag();
            if (iconResId != null) {
                if (iconResId.equals(R.drawable.ic_back_arrow_24dp)) {
                    hideKeyboard();
                    hideExpandedSearch();
                } else if (iconResId.equals(R.drawable.ic_menu_search)) {
                    mSearchEditText.requestFocus();
                } else if (iconResId.equals(R.drawable.ic_menu_24dp)) {
                    toggleLeftDrawer();
                }
            }
        });

        mToolbarBadge = findViewById(R.id.search_toolbar_badge);

        updateSearchIcon();

        // Analytics.
        mSearchEditText.post(() -> {
            new AnalyticsTracker().stopTrace("homeScreen_searchIsVisible");
        });
    }

    /**
     * Shows the back arrow while the field has focus and the menu icon otherwise. The toolbar
     * badge is visible only with the menu icon and when shouldShowMenuBadge is true.
     */
    final void updateSearchIcon() {
        if (mSearchEditText != null) {
            int iconResId = mSearchEditText.isFocused() ? R.drawable.ic_back_arrow_24dp : R.drawable.ic_menu_24dp;
            if (Integer.valueOf(iconResId) != mSearchIcon.getTag()) {
                mSearchIcon.setTag(iconResId);
                mSearchIcon.setImageResource(iconResId);

                if(iconResId == R.drawable.ic_menu_24dp && shouldShowMenuBadge()) {
                    mToolbarBadge.setVisibility(View.VISIBLE);
                } else {
                    mToolbarBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    final void updateRecyclerPadding() {
        // Only the top padding changes; left, right and bottom keep their current values.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), computeRecyclerTopPadding(), mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
    }

    /**
     * The padding is the header's measured height minus the swipe layout's top margin, so the
     * first row starts below the header. For example, a 600px header with a 150px margin gives
     * 450px. Without a header, the current padding is kept.
     */
    private int computeRecyclerTopPadding() {
        int padding;
        if (mCategoryContainer != null) {
            mPaddingApplied = true;
            padding = mCategoryContainer.getMeasuredHeight() - getSwipeRefreshTopMargin();
        } else {
            padding = mRecyclerView.getPaddingTop();
        }
        return padding;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel, and only otherwise leaves the screen.
        if (mExpandedSearchContainer.isShown()) {
            hideExpandedSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getStatusBarColorResId() {
        return R.color.primaryDark;
    }

    @Override
    public void hideKeyboard() {
        // Hides the keyboard for whichever view has focus and clears that focus; with no focused
        // view it does nothing.
        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
        }
    }

    private void clearSearchFocus() {
        mSearchEditText.clearFocus();
    }

    protected void onSearchFocused(View view) {
        // The scrim is made visible at once, at its current alpha. The panel opens after the delay
        // that SCROLL_FEED_FOR_SEARCH returns: 350ms when the feed scrolls first, 50ms otherwise.
        if (!mExpandedSearchContainer.isShown()) {
            int delay = SCROLL_FEED_FOR_SEARCH();
            view.postDelayed(() -> showExpandedSearch(), delay);
            mExpandedSearchScrim.setVisibility(View.VISIBLE);
        }
    }

    protected void showExpandedSearch() {
        // The delayed call can arrive after a pause, while the panel is already open or while a
        // fade runs; in each of these cases it returns.
        if (!isActivityResumed() || mExpandedSearchContainer.isShown() || mIsTransitioning){
            return;
        }
        updateSearchIcon();
        mExpandedSearchContainer.setVisibility(View.VISIBLE);
        ViewPropertyAnimator scrimAnimator = mExpandedSearchScrim.animate();
        // The scrim fades to 0.5 alpha over 100ms. When it ends with an empty field, the
        // recent-searches fragment is added. If text is present, nothing is added here, and the
        // next text change adds the results fragment.
        scrimAnimator.setInterpolator(Interpolators.STANDARD)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mIsTransitioning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsTransitioning = false;
                        if (getSearchText().isEmpty()) {
                            showExpandedSearchFragment(newExpandedSearchFragment(true));
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mIsTransitioning = false;
                    }
                })
                .alpha(0.5f)
                .start();
    }

    protected void hideExpandedSearch() {
        // Returns when the panel is closed or a fade is running. After a 50ms fade to 0, the end
        // callback hides the panel and scrim, removes the fragment and restores the menu icon.
        if (!mExpandedSearchContainer.isShown() || mIsTransitioning) {
            return;
        }

        mExpandedSearchScrim.animate()
                .setInterpolator(Interpolators.STANDARD)
                .setDuration(50)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mIsTransitioning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsTransitioning = false;
                        mExpandedSearchContainer.setVisibility(View.GONE);
                        mExpandedSearchScrim.setVisibility(View.GONE);
                        removeExpandedSearchFragment();
                        updateSearchIcon();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mIsTransitioning = false;
                    }
                })
                .start();
    }

    /**
     * If the first feed item is laid out with its top below the recycler's top, the feed scrolls
     * by that top minus 6dp and 350ms is returned so the scroll can finish. For example, top 300px
     * with 6dp = 18px scrolls 282px. If item 0 is off screen or already at the top, 50 is
     * returned.
     */
    protected int SCROLL_FEED_FOR_SEARCH() {
        RecyclerView.LayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            View row = layoutManager.findViewByPosition(0);
            if (row != null && row.getTop() > 0) {
                int bottom = row.getTop();
                mRecyclerView.smoothScrollBy(0, bottom - ViewUtils.dpToPixels(this, 6));
                return 350;
            }
        }
        return 50;
    }

    /**
     * Moves the header up by dy, capped by maxTranslationPx, the distance left before the header's
     * bottom sits 3dp below the search card's bottom. The result is clamped to at most 0. For
     * example, with translation -100, header bottom 500 and card bottom 200 at 3dp = 9px, the cap
     * is 291. Then dy 50 gives -150 and dy 400 gives -391. Scrolling back with dy -200 from -150
     * gives min(50, 0) = 0.
     */
    private void updateHeaderTranslation(int dy) {
        Rect categoryRect = new Rect();
        Rect searchRect = new Rect();
        int header_shift;
        mCategoryContainer.getGlobalVisibleRect(categoryRect);
        mSearchContainerCard.getGlobalVisibleRect(searchRect);
        int maxTranslationPx = categoryRect.bottom - searchRect.bottom - ViewUtils.dpToPixels(this, 3);
        if (dy >= maxTranslationPx) {
            header_shift = (int) mCategoryContainer.getTranslationY() - maxTranslationPx;
        } else {
            header_shift = (int) mCategoryContainer.getTranslationY() - dy;
        }
        mCategoryContainer.setTranslationY(Math.min(header_shift, 0));
    }

    public void showHeaderTooltip() {
        // isNoGdprDialogShown is false while a fragment tagged gdpr_dialog_tag exists, and no
        // tooltip shows then.
        if (! isNoGdprDialogShown()) {
            return;
        }
        HeaderTooltipTrigger trigger = new HeaderTooltipTrigger();
        // Pin it to the header text on screen.
        View view = findViewById(R.id.home_feed_header_text);
        // The header tooltip needs config approval, its anchor view, an earlier location
        // permission request and a live activity. Its dismissal chains to the location tooltip. If
        // it can't show, the location tooltip is tried at once, so the two appear one after the
        // other, never together.
        if (AppConfig.getInstance().getTooltipConfig().shouldShow(trigger) && view != null && PermissionsChecker.getInstance().wasLocationPermissionRequested() && !isFinishing()) {
            Tooltip tooltip = new Tooltip(this, trigger, 10f, true, tooltip1 -> showLocationTooltip());
            tooltip.show();
            tooltip.anchorTo(view, 0);
        } else {
            showLocationTooltip();
        }
    }

    private void showLocationTooltip() {
        LocationTooltipTrigger trigger = new LocationTooltipTrigger();
        // Pin it to the location text on screen.
        View view = findViewById(R.id.home_feed_location_text);
        // Same four conditions as the header tooltip, checked against the location trigger and the
        // location text view.
        if (AppConfig.getInstance().getTooltipConfig().shouldShow(trigger) && view != null && PermissionsChecker.getInstance().wasLocationPermissionRequested() && !isFinishing()) {
            Tooltip tooltip = new Tooltip(this, trigger, 10f, true);
            tooltip.show();
            tooltip.anchorTo(view, 1);
        }
    }

    private void showNotificationTooltip() {
        // Shown at most once. The flag is stored right away, before the delayed display runs
        // 1000ms later with the badge's window position and measured size.
        StateUtils stateUtils = new StateUtils();
        if (NotificationCenterManager.getInstance().isEnabled() && !stateUtils.isNotificationTooltipShown()) {
            new Handler().postDelayed(() -> {
                int[] location = new int[2];
                mNotificationBadge.getLocationInWindow(location);
                mNotificationTooltip.display(location[0], location[1], mNotificationBadge.getMeasuredWidth(), mNotificationBadge.getMeasuredHeight());
            }, 1000);
            stateUtils.setNotificationTooltipShown(true);
        }
    }

    private void showWelcomeDialogIfNeeded() {
        // Skipped while the GDPR dialog fragment is present. When welcome is enabled, this
        // activity becomes the dialog's click listener, and onClick then continues to
        // checkLocationPermissionAndPrompt. Otherwise that check runs directly.
        if (!isNoGdprDialogShown()) {
            return;
        }
        if (AppConfig.getInstance().getWelcomeConfig().isEnabled(true)) {
            WelcomeDialogFragment welcomeDialogFragment = new WelcomeDialogFragment();
            welcomeDialogFragment.show(this, getSupportFragmentManager(), "welcome");
            welcomeDialogFragment.setClickListener(this);
        } else {
            checkLocationPermissionAndPrompt();
        }
    }

    /**
     * Before the first request, an existing grant is marked as requested and triggers a location
     * update; without a grant the prompt opens unless one is already up. Once a request was made,
     * it goes to the tooltip chain.
     */
    private void checkLocationPermissionAndPrompt() {
        PermissionsChecker permissionsChecker = PermissionsChecker.getInstance();
        if (! permissionsChecker.wasLocationPermissionRequested()) {
            if (permissionsChecker.isGranted(PermissionsChecker.PermissionType.LOCATION)) {
                permissionsChecker.markLocationPermissionRequested();
                LocationManager.getInstance().updateCurrentLocation();
            } else if (mLocationPrompt == null) {
                showLocationPrompt();
            }
        } else {
            showHeaderTooltip();
        }
    }

    /**
     * Same comparison as in onWindowFocusChanged. On a change, the nearby flag is cleared when
     * nearby is not enabled, the snapshot and stored flag are updated and persisted, and the feed
     * reloads. It runs right after the inline check, so it normally finds nothing new.
     */
    private void refreshLocationIfChanged() {
        StateUtils stateUtils = new StateUtils();
        boolean loc =  !LocationManager.getInstance().getLocationIds().equals(mLocationIds);
        boolean dist = mLastLocationState != stateUtils.isNearbyLocationSet();
        if (loc || dist) {
            if (!isNearbyLocationEnabled()) {
                stateUtils.setNearbyLocationSet(false);
            }
            mLocationIds.clear();
            mLocationIds.addAll(LocationManager.getInstance().getLocationIds());
            mLastLocationState = stateUtils.isNearbyLocationSet();
            stateUtils.saveLocationIds(mLocationIds);
            getFeedAdapter().reload();
        }
    }

    @Override
    public void onRecentSearchClicked(SearchParameters params) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setScreenName("Homepage");
        tracker.sendEvent("RecentSearchClicked");
        launchSearchResults(params);
    }

    @Override
    public void onSuggestionsQueryChanged(String query) {
        // setText fires the text watcher; with the panel open, afterTextChanged then updates the
        // results. The cursor is moved to the end of the query.
        mSearchEditText.setText(query);
        mSearchEditText.requestFocus();
        mSearchEditText.setSelection(query.length());
        // Analytics.
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setScreenName("Homepage");
        tracker.sendEvent("SearchSuggestionKeywordUpdateClicked");
    }

    @Override
    public void onSuggestionClicked(SearchParameters params) {
        launchSearchResults(params);
    }

    /**
     * Handle submission of search results.
     */
    private void launchSearchResults(SearchParameters params) {
        // A keyword accepted by CategoryKeywordMatcher opens the category landing screen for the
        // default category and ignores the other parameters. Any other keyword opens search
        // results with the full parameters. In both cases the search UI is reset afterward.
        Bundle bundle = new Bundle();
        if (new CategoryKeywordMatcher().matches(params.getKeyword())) {
            Intent intent = new Intent(this, CategoryLandingScreenActivity.class);
            bundle.putString("categoryId", AppConfig.getInstance().getDefaultCategoryId());
            intent.putExtra("args", bundle);
            startActivity(intent);
        } else {
            bundle.putParcelable("search-parameters", params);
            Intent intent = new Intent(this, SearchAdListActivity.class);
            intent.putExtra("args", bundle);
            intent.putExtra("ParentActivity", HomeActivity.class.getName());
            startActivity(intent);
        }

        resetSearchUi();
    }

    /**
     * Closes the panel at once, without the fade in hideExpandedSearch. Because the container is
     * hidden before the text is cleared, afterTextChanged returns early and no fragment is
     * re-added.
     */
    protected void resetSearchUi() {
        removeExpandedSearchFragment();
        if (mExpandedSearchContainer.isShown()) {
            mExpandedSearchContainer.setVisibility(View.GONE);
            mExpandedSearchScrim.setVisibility(View.GONE);
        }
        clearSearchFocus();
        clearSearchText();
        updateSearchIcon();
    }

    private void clearSearchText() {
        // setText(null) empties the field; the voice icon then switches back from the close icon.
        mSearchEditText.setText(null);
        updateVoiceIcon();
    }

    /**
     * Searches with the current location ids and category and no keyword, through SearchManager
     * rather than by opening a screen.
     */
    private void runDefaultSearch() {
        SearchParameters params = new SearchParametersFactory.Builder()
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .setCategoryId(CategoryRepository.getCurrentCategoryId())
                .build();
        SearchManager.getInstance().search(params);
    }

    final void removeExpandedSearchFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment");

        // Returns when no tagged fragment exists or the activity is finishing.
        if (fragment == null || isFinishing()) {
            return;
        }
        mSearchFragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        // commitAllowingStateLoss lets this run after the state is saved.
        // executePendingTransactions makes the removal immediate, so a later lookup by the same
        // tag does not find the old fragment.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    private void updateVoiceIcon() {
        // With an empty field, the microphone starts voice search, or the icon is hidden when
        // voice search is unavailable. With text, the icon is shown as a close button that clears
        // the field. The empty branch never sets VISIBLE, so the icon stays visible from an
        // earlier close state.
        if (getSearchText().isEmpty()) {
            if (VoiceSearchUtils.isVoiceSearchAvailable()) {
                mVoiceSearch.setImageResource(R.drawable.ic_microphone_24dp);
                mVoiceSearch.setOnClickListener(view -> VoiceSearchUtils.startVoiceSearch(this));
            } else {
                // If voice search is not available on the device, hides the icon as well.
                mVoiceSearch.setVisibility(View.GONE);
            }
        } else {
            mVoiceSearch.setVisibility(View.VISIBLE);
            mVoiceSearch.setImageResource(R.drawable.ic_close_24dp_white);
            mVoiceSearch.setOnClickListener(v -> clearSearchText());
        }
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.home_feed_activity;
    }

    @Override
    public BaseFragment getInitialFragment() {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Do nothing.
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Do nothing.
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Edits are ignored while the panel is closed or a fade runs, so programmatic text changes
        // don't open the search UI.
        if (!mExpandedSearchContainer.isShown() || mIsTransitioning) {
            return;
        }
        onSearchTextChanged(editable.toString());
    }

    /**
     * Both branches are posted, so fragment transactions run outside the text callback and are
     * skipped once the activity is paused.
     */
    protected void onSearchTextChanged(String text) {
        updateVoiceIcon();
        if (!text.isEmpty()) {
            mSearchEditText.post(() -> {
                if (isActivityResumed()) {
                    Fragment searchFragment = mSearchFragment;
                    // An added results fragment is reused. Otherwise one is added and the pending
                    // transaction is executed at once, so the fragment is attached before
                    // onQueryChanged reaches it.
                    if (searchFragment != null && searchFragment.isAdded()) {
                        mSearchFragment.onQueryChanged(text);
                    } else {
                        showExpandedSearchFragment(getSearchResultsFragment());
                        getSupportFragmentManager().executePendingTransactions();
                        mSearchFragment.onQueryChanged(text);
                    }
                }
            });
        } else {
            mSearchEditText.post(() -> {
                // Clearing the text swaps back to recent searches, unless the tagged fragment
                // already is an ExpandedSearchFragment.
                if (isActivityResumed()
                        && !(getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment") instanceof ExpandedSearchFragment)) {
                    showExpandedSearchFragment(newExpandedSearchFragment(true));
                }
            });
        }
    }

    private BaseFragment getSearchResultsFragment() {
        // Creates the results fragment on demand and reuses it while mSearchFragment stays set.
        if (mSearchFragment == null) {
            mSearchFragment = SearchResultsFragment.newInstance();
        }
        return mSearchFragment;
    }

    private BaseFragment newExpandedSearchFragment(boolean showRecentSearches) {
        // Clears mSearchFragment, so the next typed text builds a new results fragment.
        // Suggestions are turned off, and the shown callers always pass true for recent searches.
        mSearchFragment = null;
        ExpandedSearchFragment fragment = new ExpandedSearchFragment();
        fragment.setSuggestionsEnabled(false);
        fragment.setRecentSearchesEnabled(showRecentSearches);
        return fragment;
    }

    private void showExpandedSearchFragment(Fragment fragment) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment");
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The new fragment is added and the old tagged one removed in a single transaction, so
            // the container holds one fragment with that tag. Nothing happens while finishing.
            transaction.add(R.id.expanded_search_container, fragment, "ExpandedSearchFragment");
            if (currentFragment != null) {
                transaction.remove(currentFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action submits at once. Other actions are passed on unless they are IME_NULL
        // or an Enter key event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
            return true;
        }
        if (actionId != EditorInfo.IME_NULL && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        // A hardware Enter sends both down and up events, so submit happens only on ACTION_UP, or
        // when there is no event. True is returned to consume both.
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            submitSearch();
        }
        return true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        PermissionsChecker permissionChecker = PermissionsChecker.getInstance();
        permissionChecker.addListener(this);

        // Credentials are requested only when smart lock is available; the answer arrives in
        // mSmartLockCallback.
        if (mSmartLockHelper.isAvailable()) {
            mSmartLockHelper.connect();
            mSmartLockHelper.requestCredentials(mSmartLockCallback);
        }

        // The isRegistered check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (NotificationCenterManager.getInstance().isEnabled()) {
            NotificationCenterManager.getInstance().refresh();
        }

        // The presenter is attached on every start and detached only in onDestroy.
        feedPresenter.attachView(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Mirrors onStart, except that the presenter stays attached.
        PermissionsChecker.getInstance().removeListener(this);
        mSmartLockHelper.disconnect();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoadFailedState() {
        // Shows the empty view with load-failed texts and resets the header, so it doesn't stay
        // scrolled up over the empty view.
        if (mNoAdsView != null) {
            mNoAdsView.setVisibility(View.VISIBLE);

            mNoAdsTitleView.setText(R.string.HomeFeedLoadFailedTitle);
            mNoAdsTextView.setText(R.string.HomeFeedLoadFailedText);

            if (mCategoryContainer != null) {
                resetCategoryTranslation();
            }
        }
    }

    @Override
    public void showNoInternetState() {
        // Same as the load-failed state, with the no-internet texts.
        if (mNoAdsView != null) {
            mNoAdsView.setVisibility(View.VISIBLE);

            mNoAdsTitleView.setText(R.string.HomeFeedNoInternetTitle);
            mNoAdsTextView.setText(R.string.HomeFeedNoInternetText);

            if (mCategoryContainer != null) {
                resetCategoryTranslation();
            }
        }
    }

    @Override
    public void showNoAdsState() {
        if (mNoAdsView != null) {
            mNoAdsView.setVisibility(View.VISIBLE);

            mNoAdsTitleView.setText(R.string.no_ads_found);
            // The no-ads state has a title and an empty body text.
            mNoAdsTextView.setText("");

            if (mCategoryContainer != null) {
                resetCategoryTranslation();
            }
        }
    }

    @Override
    public void hideNoAdsView() {
        if (mNoAdsView != null) {
            mNoAdsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void collapseRecyclerHeight() {
        // Sets the height to 0 in the layout params; setRecyclerMatchParent restores MATCH_PARENT.
        if (mRecyclerView != null && mRecyclerView.getLayoutParams() != null) {
            mRecyclerView.getLayoutParams().height = 0;
        }
    }

    @Override
    public void setRecyclerMatchParent() {
        if (mRecyclerView != null && mRecyclerView.getLayoutParams() != null) {
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void collapseSearch() {
        hideExpandedSearch();
    }

    @Override
    public void showFab() {
        mPostAdFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFab() {
        mPostAdFab.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkError(ApiError error) {
        showNoNetworkSnackBar();
    }

    private void resetCategoryTranslation() {
        // Puts the header back at its resting position, then refreshes the search-bar bounds given
        // to the category widget.
        if (mCategoryContainer != null) {
            mCategoryContainer.setTranslationY(0);
            updateCategoryVisibility();
        }
    }

    private void updateCategoryVisibility() {
        // Passes the search card's current on-screen rectangle to the category widget, and only
        // when all three views are bound.
        if (mCategoryContainer != null && mSearchContainerCard != null && mCategoryWidget != null) {
            Rect searchRect = new Rect();
            mSearchContainerCard.getGlobalVisibleRect(searchRect);
            mCategoryWidget.setSearchBarBounds(searchRect);
        }
    }

    public void addRecyclerScrollListener() {
        // Called from setupRecyclerView.
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    // Moves the category header and toggles the post-ad label as the feed scrolls
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Until the header has been measured, every scroll retries the top padding.
            if (!mPaddingApplied) {
                updateRecyclerPadding();
            }

            // The fraction is the scroll offset over screen height minus collapsed toolbar height,
            // capped at 1, and 0 when that range is not positive. For example, 2000 - 200 = 1800;
            // an offset of 30 gives 0.0167, and an offset of 36 gives 0.02.
            int collapseRange = getScreenHeight() - getToolbarCollapsedHeight();
            float scrollFraction = collapseRange > 0
                    ? Math.min(1f, (float) recyclerView.computeVerticalScrollOffset() / collapseRange)
                    : 0f;

            if (mCategoryContainer != null) {
                updateFabText(dy, scrollFraction);
            }
        }
    };

    private void updateFabText(int dy, float scrollFraction) {
        updateHeaderTranslation(dy);
        updateCategoryVisibility();
        // The post-ad label shows only while less than 2% of the range has scrolled. Visibility is
        // set only when it differs from the wanted state.
        boolean fabTextExpanded = scrollFraction < 0.02f;
        if (fabTextExpanded && mPostAdFab.getFabTextVisibility() != View.VISIBLE) {
            mPostAdFab.setFabTextVisibility(View.VISIBLE);
        } else if (!fabTextExpanded && mPostAdFab.getFabTextVisibility() == View.VISIBLE) {
            mPostAdFab.setFabTextVisibility(View.GONE);
        }
    }

    private void saveLastResumeTime(long currentTime) {
        // Stored in default shared preferences; getLastResumeTime reads it back.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LastTimeHomeScreenResumed", currentTime);
        editor.apply();
    }

    private long getLastResumeTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
        // The default of 0 makes the first one-day check in shouldRefreshOnResume true.
        return prefs.getLong("LastTimeHomeScreenResumed", 0);
    }

    private int getSwipeRefreshTopMargin() {
        int margin = 0;
        // The cast requires the swipe layout to sit in a RelativeLayout; with no params the margin
        // is 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefresh.getLayoutParams();
        if (params != null) {
            margin = params.topMargin;
        }
        return margin;
    }

    @Override
    public void updateExpandedMaxHeight() {
        // Computed once, while the max height is still negative. It is the visible frame height
        // minus 64dp; for example, top 72, bottom 2200 and 64dp = 192px give 1936.
        if (mExpandedSearchContainer.getMaxHeight() < 0) {
            Rect windowRect = new Rect();
            getDecorView().getWindowVisibleDisplayFrame(windowRect);
            // Adjust the height to fill the parent view
            int adjustedHeight = windowRect.bottom - windowRect.top - ViewUtils.dpToPixels(this, 64);
            mExpandedSearchContainer.setMaxHeight(adjustedHeight);
        }
    }

    private void openPostAd() {
        gotoActivity(PostActivity.class);
    }

    private void showLocationDialog(List<String> locations) {
        // With nearby support, the suggestion screen opens for a result, and onActivityResult
        // handles request 22. Otherwise the dialog preselects the first id, so the list must not
        // be empty.
        if (AppConfig.getInstance().supportsNearbyLocation()) {
            Intent intent = new Intent(getApplicationContext(), LocationSuggestionActivity.class);
            intent.putExtra("nearbyLocation", true);
            startActivityForResult(intent, 22);
        } else {
            AnalyticsTracker tracker = new AnalyticsTracker();
            tracker.setScreenName("Homepage");
            tracker.setLabel("LocationButton");
            tracker.sendEvent("LocationBrowse");
            LocationDialog.Builder builder = LocationDialog.newBuilder();
            builder.setLocationId(locations.get(0));
            builder.setCaller(HomeActivity.class.getName());
            builder.setShowCurrentLocation(true);
            builder.build().show(this, getSupportFragmentManager(), LocationDialog.class.getName());
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            String locationType = intent.getStringExtra("locationType");
            // A missing type falls back to OUTCODE; valueOf throws for a name that is not in the
            // enum.
            if (locationType == null) locationType = LocationSuggestionType.OUTCODE.name();

            saveLocationType(LocationSuggestionType.valueOf(locationType));
            // Calls onLocationSelected directly rather than posting an event; the new ids reach
            // the feed at the next focus check.
            onLocationSelected(new LocationSelectedEvent(Collections.singletonList(intent.getStringExtra("locationId")), null,
                    intent.getStringExtra("latitude"), intent.getStringExtra("longitude")));
        } else if (requestCode == 16) {
            EventBus.getDefault().post(new FBPostLoginEvent());
        } else if (requestCode == 20792) {
            mSmartLockHelper.onSaveResult(resultCode, intent);
        } else if (requestCode == 15 && resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("locationId") && intent.hasExtra("distance")) {
                LocationManager.getInstance().setLocation(
                        intent.getStringArrayListExtra("locationId"),
                        intent.getStringExtra("distance")
                );
                new StateUtils().setSearchDistance(intent.getStringExtra("distance"));
            } else if (intent.hasExtra("locationId")) {
                LocationManager.getInstance().setLocationIds(intent.getStringArrayListExtra("locationId"));
                runDefaultSearch();
            } else if (intent.hasExtra("distance")) {
                new StateUtils().setSearchDistance(intent.getStringExtra("distance"));
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            RadialSearchPreference preference = radialSearchRepository.getPreference();
            if (preference != null) {
                List<String> locationIds = ActivityUtils.toList(preference.getLocationId());
                // Posted sticky, so onLocationSelected receives it even if the activity registers
                // with EventBus later.
                EventBus.getDefault().postSticky(new LocationSelectedEvent(locationIds, getSearchText(),
                        String.valueOf(preference.getLatitude()), String.valueOf(preference.getLongitude())));
            }
        } else {
            // Only this last branch forwards to super; the codes handled above stay here.
            if (requestCode == 1840 && resultCode == Activity.RESULT_OK) {
                ArrayList<String> searchWords = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first recognizer result becomes the query. It is set without the text
                // watcher, so the panel does not open, and the launch is posted.
                String query = searchWords.get(0);
                setSearchTextSilently(query);
                mSearchEditText.post(()-> {
                    launchSearchResults(buildSearchParameters(query));
                });
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        // A page view is sent on every pause. The adapter and price helper restart in
        // onWindowFocusChanged, not in onResume.
        trackPageView();
        getFeedAdapter().pause();
        mPriceHelper.stop();
    }

    private void trackPageView() {
        new AnalyticsTracker().sendPageView();
    }

    protected void submitSearch() {
        // Uses the current field text, which may be empty.
        launchSearchResults(buildSearchParameters(getSearchText()));
    }

    private SearchParameters buildSearchParameters(String keyword) {

        RadialSearchPreference preference = radialSearchRepository.getPreference();

        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder();

        // With radial search on and a saved preference, a preference with a location id gives that
        // id with distance "50"; otherwise latitude, longitude, distance and address go in as
        // extra parameters. With radial search off, the saved location ids and distance are used.
        // Keyword, redirect and category are always set.
        if (radialSearchController.isEnabled() && preference != null) {
            if (preference.hasLocationId()) {
                builder.setLocationIds(Collections.singletonList(preference.getLocationId()))
                        .setMaxDistance("50");
            } else {
                builder.addExtraParam("latitude", "" + preference.getLatitude())
                        .addExtraParam("longitude", "" + preference.getLongitude())
                        .setMaxDistance("" + preference.getDistance())
                        .addExtraParam("address", preference.getAddress());
            }
        } else {
            builder.setLocationIds(LocationManager.getInstance().getLocationIds())
                    .setMaxDistance(new StateUtils().getSearchDistance());
        }

        builder.setKeyword(keyword)
                .setAllowSearchRedirect(AppConfig.getInstance().allowSearchRedirect())
                .setCategoryId(CategoryRepository.getCurrentCategoryId());

        return builder.build();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain, including after a dialog or another activity closes, so every
        // step below must tolerate repeats.
        if (hasFocus) {
            getFeedAdapter().resume();

            List<String> location = LocationManager.getInstance().getLocationIds();
            StateUtils stateUtils = new StateUtils();
            boolean loc =  !location.equals(mLocationIds);
            boolean dist = mLastLocationState != stateUtils.isNearbyLocationSet();
            // A change in the location ids or in the nearby flag since the snapshot reloads the
            // feed and renews the snapshot.
            if (loc || dist) {
                if (!isNearbyLocationEnabled()) {
                    stateUtils.setNearbyLocationSet(false);
                }
                mLocationIds.clear();
                mLocationIds.addAll(location);
                mLastLocationState = stateUtils.isNearbyLocationSet();
                stateUtils.saveLocationIds(mLocationIds);
                getFeedAdapter().reload();
            }

            showNotificationTooltip();
            refreshLocationIfChanged();
            // Also records the resume time, through shouldRefreshOnResume.
            scrollToTopIfNeeded();
            mPriceHelper.start();
            showWelcomeDialogIfNeeded();
            openRepostUrl();
            resetCategoryTranslation();
            // The promo banner is tried only when the base activity reports a deep-link launch.
            if (isLoadedFromDeeplink()) {
                showMoveXPromoBanner();
            }
        }
    }

    private void scrollToTopIfNeeded() {
        // Scrolls only; the feed is not reloaded here.
        if (shouldRefreshOnResume()) mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // Called from swipe, the refresh button and an event, so each member is checked for null.
        // The spinner is stopped right away rather than when loading finishes.
        if (mCategoryContainer != null && mCategoryContainer.getTranslationY() != 0) {
            mCategoryContainer.setTranslationY(0);
        }
        if (feedPresenter != null) {
            feedPresenter.refreshFeed();
        }
        if (feedAdapter != null) {
            feedAdapter.reload();
        }
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (mHomeTooltip != null) {
            mHomeTooltip.dismiss();
        }
        if (mNotificationTooltip != null) {
            mNotificationTooltip.dismiss();
        }
    }

    /**
     * Passes the username hint in an args bundle and names this activity as the caller.
     */
    final void openLoginScreen(String username) {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle args = new Bundle();
        args.putString("UsernameHint", username);
        intent.putExtra("args", args);
        intent.putExtra("activity", HomeActivity.class.getName());
        startActivity(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-applies the scroll-dependent header and fab state once the restored layout is in place.
        mRecyclerView.post(() -> scrollListener.onScrolled(mRecyclerView, 0, 0));
    }

    private void clearPostedAdData() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("PostedAdData", Context.MODE_PRIVATE);
        // Writes only when a value is present.
        if (!TextUtils.isEmpty(prefs.getString("lastPostedPayableAdId", ""))) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("lastPostedPayableAdId");
            editor.apply();
        }
    }

    private void openMyAdsForPostedAd() {
        // Opens My Ads for a payable ad that was posted but not yet shown
        String payableAdId = AppContextHolder.getContext().getSharedPreferences("PostedAdData", Context.MODE_PRIVATE).getString("lastPostedPayableAdId", "");
        if (!TextUtils.isEmpty(payableAdId)) {
            // The key is cleared before My Ads starts, so the screen opens only once for a given
            // ad.
            clearPostedAdData();
            Intent goToMyAdsIntent = new Intent(this, MyAdsActivity.class);
            Bundle args = new Bundle();
            goToMyAdsIntent.putExtra("args", args);
            goToMyAdsIntent.putExtra("ParentActivity", HomeActivity.class.getName());
            goToMyAdsIntent.putExtra("adId", payableAdId);
            startActivity(goToMyAdsIntent);
        }
    }

    private HomeFeedAdapter getFeedAdapter() {
        if (feedAdapter == null) {
            // The adapter is created on first use and kept until onDestroy.
            feedAdapter = new HomeFeedAdapter(this, GlideHelper.with(this), this);
        }
        return feedAdapter;
    }

    private void openRepostUrl() {
        String repostUrl = null;
        if (getIntent() != null) {
            // getIntent can be null; repostUrl then stays null and nothing opens.
            repostUrl = getIntent().getStringExtra("repostUrl");
        }
        if (!StringUtils.isNullOrEmpty(repostUrl)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(repostUrl)));
            // Removing the extra stops later focus gains from opening the link again.
            getIntent().removeExtra("repostUrl");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so openRepostUrl and the deep-link check read its
        // extras at the next focus gain.
        setIntent(intent);
    }

    final int getToolbarCollapsedHeight() {
        if (mToolbarCollapsedHeight <= 0) {
            mToolbarCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.home_toolbar_collapsed_height);
        }
        return mToolbarCollapsedHeight;
    }

    final int getScreenHeight() {
        if (mScreenHeight <= 0) {
            mScreenHeight = ViewUtils.getScreenHeight(this);
        }
        return mScreenHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is destroyed only if it was created, so none is built just to be destroyed.
        // The login session is cleared and the presenter detached.
        if (feedAdapter != null) {
            getFeedAdapter().destroy();
        }
        LoginSessionManager.Companion.getInstance().clear();
        feedPresenter.detachView();
    }

    // Location Feed Callbacks

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationPermissionRequestEvent notificationBarPermissionRequestEvent) {
        // The outcome comes back through onPermissionGranted or onPermissionResult.
        PermissionsChecker.getInstance().requestPermission(this, PermissionsChecker.PermissionType.LOCATION);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderInfoClicked(HeaderInfoClickedEvent homeFeedOnHeaderInfoEvent) {
        // The tooltip is placed over the rectangle that the event carries.
        mHomeTooltip.display(homeFeedOnHeaderInfoEvent.getX(), homeFeedOnHeaderInfoEvent.getY(), homeFeedOnHeaderInfoEvent.getWidth(), homeFeedOnHeaderInfoEvent.getHeight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderLocationClicked(HeaderLocationClickedEvent homeFeedLocationClickedEvent) {
        showLocationDialog(LocationManager.getInstance().getLocationIds());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationPromptDismissedEvent homeFeedLocationPromptDismissed) {
        // Clearing the field allows the prompt to open again later.
        mLocationPrompt = null;
    }

    private void showLocationPrompt() {
        mLocationPrompt = new LocationPromptDialog(this);
        mLocationPrompt.show();
    }

    // EventBus Callbacks

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedPopulated(FeedPopulatedEvent populateFeedEvent) {
        if (feedPresenter != null) {
            // A populated feed makes the presenter refresh its state.
            feedPresenter.refreshFeed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedHeaderLoaded(HeaderLoadedEvent renderHeaderEvent) {
        // When welcome is enabled, the tooltips start from the welcome dialog's click path.
        // Otherwise they start 1000ms after the header loads.
        if (! AppConfig.getInstance().getWelcomeConfig().isEnabled(true)) {
            mRecyclerView.postDelayed(HomeActivity.this::showHeaderTooltip, 1000);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearchLocationChangedEvent(DeviceLocationUpdatedEvent deviceLocationUpdatedEvent) {
        // The snapshot is re-saved unchanged before the refresh. The sticky event is removed, so
        // it is not delivered again on the next registration.
        new StateUtils().saveLocationIds(mLocationIds);
        onRefresh();
        EventBus.getDefault().removeStickyEvent(deviceLocationUpdatedEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedEmpty(FeedEmptyEvent feedEmptyEvent) {
        // The presenter is told only when the event reports an empty feed.
        if (feedPresenter != null && feedEmptyEvent.isFeedEmpty()) {
            feedPresenter.onFeedEmpty(feedEmptyEvent.getReason());
        }
    }

    @Override
    protected void updateMenuBadge() {
        // After the base badge update, the search icon is refreshed so the toolbar badge follows
        // it.
        super.updateMenuBadge();
        updateSearchIcon();
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType permissionType) {
        if (permissionType == PermissionsChecker.PermissionType.LOCATION) {
            // LocationManager is told about the grant before the tooltip chain starts.
            LocationManager.getInstance().onLocationPermissionGranted();
            showHeaderTooltip();
        }
    }

    @Override
    public void onPermissionResult(PermissionsChecker.PermissionType permissionType, boolean isGranted) {
        // The contacts result is only logged, whether granted or not. A location result starts the
        // tooltip chain either way.
        if (permissionType == PermissionsChecker.PermissionType.CONTACTS) {
            Logger.debug(BaseActivity.TAG, "User denied contacts permission, not doing smart lock login");
        } else if(permissionType == PermissionsChecker.PermissionType.LOCATION) {
            showHeaderTooltip();
        }
    }

    @Override
    public void onRationaleNeeded(PermissionsChecker.PermissionType permissionType) {
    }

    @Override
    public void onClick(String tag, int which, Bundle data) {
        // Set as the welcome dialog's listener; any button continues to the location permission
        // check.
        checkLocationPermissionAndPrompt();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Dagger uses this injector for the fragments hosted here.
        return androidInjector;
    }

    /**
     * The old nearby flag is recorded before it is updated. A switch between nearby and plain
     * location then counts as a change at the next focus check and reloads the feed. The ids are
     * written to LocationManager only, so new ids differ from the snapshot and reload it too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationSelectedEvent locationSelectedEvent) {
        StateUtils stateUtils = new StateUtils();
        mLastLocationState = stateUtils.isNearbyLocationSet();
        stateUtils.setNearbyLocationSet(!StringUtils.isNullOrEmpty(locationSelectedEvent.getAddress()));
        LocationManager.getInstance().setLocationIds(locationSelectedEvent.getLocationIds());
        EventBus.getDefault().removeStickyEvent(locationSelectedEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApptentiveEvent apptentiveEvent) {
        // The sticky event is removed first, so it is handled once; the event is then marked as
        // sent and the engagement reported.
        EventBus.getDefault().removeStickyEvent(apptentiveEvent);
        ApptentiveEventTracker.getInstance().track(this, ApptentiveEventState.SENT);
        Apptentive.engage(this, "Session_length_5min");
    }

    private void saveLocationType(LocationSuggestionType locationSuggestionType) {
        // The search distance is changed only when location-type distance is enabled in config.
        if (AppConfig.getInstance().isLocationTypeDistanceEnabled()) {
            LocationTypeResolver locationTypeResolver = AppConfig.getInstance().getLocationTypeResolver();
            StateUtils stateUtils = new StateUtils();
            stateUtils.setSearchDistance(locationTypeResolver.getDistance(locationSuggestionType));
        }
    }

    private boolean isNearbyLocationEnabled() {
        // True only when config supports nearby location and the stored flag is set.
        return AppConfig.getInstance().supportsNearbyLocation() && new StateUtils().isNearbyLocationSet();
    }

    private boolean isNoGdprDialogShown() {
        // True when no fragment tagged gdpr_dialog_tag exists.
        Fragment gdprDialog = getSupportFragmentManager().findFragmentByTag("gdpr_dialog_tag");
        return gdprDialog == null;
    }
}
