/*
 * Search results screen: it builds the ad list fragment from the current search arguments and
 * listens on EventBus for sticky search-parameter updates and Apptentive events. A map view menu
 * item launches the map search, passing the same arguments and the last selected ad context. On
 * each resume it may show a promo banner for a deeplinked promo category. It also shows a category
 * sunset notice unless that category id is already stored as acknowledged in the default shared
 * preferences.
 */
package com.ebay.app.search.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.common.utils.Logger;

import com.apptentive.android.sdk.Apptentive;
import com.ebay.app.browse.CategoryKeywordMatcher;
import com.ebay.app.browse.events.search.SearchParametersUpdatedEvent;
import com.ebay.app.browse.fragments.SearchAdListFragment;
import com.ebay.app.browse.tracking.session.SearchSessionTracker;
import com.ebay.app.common.apptentive.ApptentiveEvent;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveEventTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.PromoManager;
import com.ebay.app.common.fragments.dialogs.NoticeDialogFragment;
import com.ebay.app.common.utils.ActivityHooks;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.promo.BottomsheetBanner;
import com.ebay.app.search.map.activities.MapSearchActivity;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.elnelix.ca.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAdListActivity extends BaseSearchActivity {

    static final String logTag = Logger.tagFor(SearchAdListActivity.class);
    /**
     * Set from the latest SearchParametersUpdatedEvent and sent to the map activity;
     * applySearchParameters resets it to null.
     */
    private MapSelectedAdContext selectedAdContext;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Search);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        Bundle args = getSearchArguments();

        SearchAdListFragment fragment = new SearchAdListFragment();
        fragment.setArguments(args);

        // The session tracker receives the activity's searchParameters field, not the bundle, at
        // the moment the first fragment is built.
        SearchSessionTracker.getInstance().setSearchParameters(searchParameters);

        return fragment;
    }

    @Override
    protected boolean isValidSearch(String keyword) {
        return new CategoryKeywordMatcher().matches(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base setup on every creation, so the shared sponsored ad loader starts
        // from a reset state for this screen.
        SponsoredAdConfig.getInstance().getAdLoader().reset();
        ActivityHooks.getInstance().attach(this, new ActivityHooks.DefaultHandler(), false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The map item is appended after the base menu; whether it shows is decided in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.map_view, menu);
        return result;
    }

    /**
     * Sticky, so an update posted before this activity registered is still delivered; no thread
     * mode is given, so it runs on EventBus's default thread.
     */
    @Subscribe(sticky = true)
    public void onEvent(SearchParametersUpdatedEvent event) {
        SearchParameters incomingSearchParameters = event.getSearchParameters();
        // The context survives only when the incoming parameters are null or equal to the current
        // ones, because applySearchParameters below resets it.
        selectedAdContext = event.getSelectedAdContext();

        // Removing the sticky event keeps it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(SearchParametersUpdatedEvent.class);

        // Null parameters, or ones equal to the current search, are ignored so the same search is
        // not applied twice.
        if (incomingSearchParameters != null && !incomingSearchParameters.equals(searchParameters)) {
            applySearchParameters(incomingSearchParameters);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApptentiveEvent apptentiveEvent) {
        // The event is removed first so it is handled once, then the tracker state is set to SENT
        // before engaging Apptentive.
        EventBus.getDefault().removeStickyEvent(apptentiveEvent);
        ApptentiveEventTracker.getInstance().setEventState(this, ApptentiveEventState.SENT);
        Apptentive.engage(this, "Session_length_5min");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the map_view item is consumed here; every other item falls through to the base
        // handling.
        switch(item.getItemId()) {
            case R.id.map_view:
                trackMapViewSelect();
                openMapView();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        // searchParameters may still be null when the menu is prepared, so a null category id is
        // passed on.
        String catId = searchParameters != null ? searchParameters.getCategoryId() : null;
        // The map item shows only when map search is enabled and isMapViewSupported accepts the
        // category; otherwise it is hidden.
        boolean currencyRelatedToRegion = isMapViewSupported(catId);

        MenuItem mapViewMenuItem = menu.findItem(R.id.map_view);
        if (mapViewMenuItem != null) {
            if (new StateUtils().isMapSearchEnabled()) {
                mapViewMenuItem.setVisible(currencyRelatedToRegion);
            } else {
                mapViewMenuItem.setVisible(false);
            }
        }

        return result;
    }

    private void openMapView() {
        openMapSearch();
    }

    private void openMapSearch() {
        Intent intent = new Intent(this, MapSearchActivity.class);
        // The map activity gets the current search bundle, the selected ad context, which may be
        // null, and this class name as its parent.
        intent.putExtra("args", getSearchArguments());
        intent.putExtra("map_selected_ad_id_context", selectedAdContext);
        intent.putExtra("ParentActivity", getClass().getName());
        // The map screen fades in while this screen stays without an exit animation.
        startActivityWithAnimations(intent, R.anim.activity_fade_in, R.anim.activity_no_anim);
    }

    private void trackMapViewSelect() {
        trackEvent("MapViewSelect");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Unlike onPrepareOptionsMenu, this requires searchParameters and its category id to be
        // non-null.
        String defaultCategoryId = searchParameters.getCategoryId();
        // The banner is considered only when the screen came from a deeplink and its category
        // equals the configured promo category.
        if (isLoadedFromDeeplink() && defaultCategoryId.equals(AppConfig.getInstance().getPromoCategoryId())) {
            showMoveXPromoBanner();
        }

        // Runs on every resume, so an unacknowledged sunset category prompts again each time the
        // screen returns.
        checkCategorySunset(searchParameters);
    }

    @Override
    public void applySearchParameters(SearchParameters searchParameters) {
        // The selected map ad no longer applies to the new search parameters
        selectedAdContext = null;
        // The context is cleared before the base class applies the new parameters.
        super.applySearchParameters(searchParameters);
    }

    private void showMoveXPromoBanner() {
        PromoManager promoManager = PromoManager.getInstance();
        BottomsheetBanner banner = promoManager.getBanner();
        // Shows the banner only if one exists, PromoManager allows it, and no fragment with this
        // tag is already attached. onBannerShown is reported only after an actual show, so
        // repeated resumes do not stack banners.
        if (banner != null) {
            if (promoManager.canShowBanner()) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("MoveXPromoBanner");
                if (fragment == null) {
                    banner.createDialog().show(getSupportFragmentManager(), "MoveXPromoBanner");
                    promoManager.onBannerShown();
                }
            }
        }
    }

    /**
     * Checks if discontinue notice dialog should be shown, and shows it if needed.
     *
     * @param searchParameters The search parameters, must not be null.
     */
    private void checkCategorySunset(SearchParameters searchParameters) {

        String categoryId = searchParameters.getCategoryId();
        // Only configured sunset categories that the user has not yet acknowledged get a notice.
        if (AppConfig.getInstance().getSunsetCategoryIds().contains(categoryId) &&
                !getAcknowledgedCategoryIds().contains(categoryId)) {

            // The learn-more link is looked up per category and device locale; when it is null,
            // the call-to-action label passed to the dialog is null too.
            String url = AppConfig.getInstance().getSunsetLearnMoreUrl(categoryId, Locale.getDefault());
            Integer cta;
            if (url != null) {
                cta = R.string.category_sunset_notice_learn_more;
            } else {
                cta = null;
            }

            String title = getString(R.string.category_sunset_notice_title);
            String message = getString(R.string.category_sunset_notice_message);

            NoticeDialogFragment notice = NoticeDialogFragment.newInstance(title, message, null, cta, R.string.OK, null);
            notice.setOnButtonClickListener(new CategorySunsetNoticeListener(this, url, notice));
            // Not cancelable, so the dialog can only be closed through its buttons.
            notice.setCancelable(false);
            showCategorySunsetNotice(categoryId, notice);
        }
    }

    private void showCategorySunsetNotice(String categoryId, NoticeDialogFragment notice) {
        Logger.debug(logTag, "Showing category sunset notice for Category ID: " + categoryId);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment categorySunsetFragmentByTag = supportFragmentManager.findFragmentByTag("CategoryDiscontinueNotice");
        // Skips only when a tagged dialog exists and is visible; an attached but hidden one does
        // not block a new show.
        if (categorySunsetFragmentByTag != null && categorySunsetFragmentByTag.isVisible()) {
            Logger.debug(logTag, "Sunset dialog already visible. Ignoring showing dialog again.");
            return;
        }
        notice.show(this, supportFragmentManager, "CategoryDiscontinueNotice");
    }

    /**
     * Saves the given category ID to the prefs to indicate that the user has acknowledged it.
     */
    final void saveAcknowledgedCategoryId(String id) {
        // The set returned by getStringSet must not be modified, so it is copied into a new
        // HashSet before the id is added. A duplicate id leaves the set unchanged, and apply
        // writes asynchronously.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
        Set<String> prefs = pref.getStringSet("SunsetCategoryAcknowledgedIds", Collections.<String>emptySet());
        Set<String> newPrefs = new HashSet<>(prefs);
        newPrefs.add(id);
        pref.edit().putStringSet("SunsetCategoryAcknowledgedIds", newPrefs).apply();
    }

    /**
     * Gets the Category IDs acknowledged by the user.
     */
    private Set<String> getAcknowledgedCategoryIds() {
        // Returns the stored set, or an empty set if none is saved; callers only read it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
        Set<String> prefs =
                pref.getStringSet("SunsetCategoryAcknowledgedIds", Collections.<String>emptySet());
        Logger.debug(logTag, "User acknowledged category IDs are: " + prefs);

        return prefs;
    }
}
