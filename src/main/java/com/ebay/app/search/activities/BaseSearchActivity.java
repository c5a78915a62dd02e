/*
 * Base for the search screens: it holds the current search and keeps it in step everywhere it is
 * used. Every change goes through updateSearchParameters, which stores the search, records its
 * keyword as a recent search and pushes it to the shared SearchParametersRepository. The keyword
 * box's search action builds new parameters and calls onSearchParametersChanged. That runs
 * startSearch, which swaps in the result fragment and decides again whether to offer saving the
 * search. EventBus events are handled between onStart and onStop, and repository updates are heard
 * between onResume and onPause. Subclasses shape the screen through the overridable hooks for map
 * support, bars and fragments.
 */
package com.ebay.app.search.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.browse.events.search.SearchParametersUpdatedEvent;
import com.ebay.app.browse.tracking.session.SearchSessionTracker;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.networking.api.errors.ApiException;
import com.ebay.app.common.utils.SimpleCallback;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.listings.fragments.AdListFragment;
import com.ebay.app.savedsearches.data.manager.SavedSearchManager;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.events.SaveSearchEvent;
import com.ebay.app.search.savedSearch.events.ShowSaveSearchReminderEvent;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.searchcore.parameters.SearchParametersListener;
import com.ebay.app.searchcore.parameters.SearchParametersRepository;
import com.ebay.app.searchcore.results.events.ListViewSelectedEvent;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the search screens: the search they show (from the "search-parameters" argument, else
 * built for the category), a keyword box above the results, and the result list fragment.
 */
public abstract class BaseSearchActivity extends BaseActivity implements SearchParametersListener {
    /**
     * Always holds the same value as mSearchParameters, because updateSearchParameters sets both
     * together.
     */
    protected SearchParameters searchParameters;
    protected SearchParameters mSearchParameters;
    protected SearchHeader mSearchHeader;
    protected View mAppBarLayout;
    /**
     * The shared session tracker instance is taken when the activity is constructed.
     */
    protected SearchSessionTracker mSearchSession = SearchSessionTracker.getInstance();
    protected View searchIcon;
    protected EditText searchView;
    /**
     * Set by onSearchFocused and cleared by resetSearchState.
     */
    protected boolean searchActive;

    /** The search box and filter strip above the results. */
    public static class SearchHeader {
        /**
         * Only stored here; nothing in this class reads it.
         */
        private boolean mMapMode;

        public void setMapMode(boolean mapMode) {
            mMapMode = mapMode;
        }

        public boolean isMapMode() {
            return mMapMode;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A parceled search in the arguments takes priority; the "categoryId" argument is read
        // only when no parceled search is present.
        SearchParameters fromArgs = getArguments().getParcelable("search-parameters");
        // The search is in place before the base activity's onCreate runs.
        updateSearchParameters(fromArgs != null ? fromArgs : buildSearchParameters(getArguments().getString("categoryId")));
        super.onCreate(savedInstanceState);
        mSearchHeader = new SearchHeader();
        mAppBarLayout = findViewById(R.id.app_bar);
        searchIcon = findViewById(R.id.search_icon);
        searchView = findViewById(R.id.search_view);
        // Must come after the search is set and searchView is found, because it copies the keyword
        // into the box.
        configureSearchView();
        // By default the box is hidden only when isMapEnabled is true.
        if (!showsSearchBar()) {
            hideSearchBar();
        }
        View chips = findViewById(R.id.search_chips_toolbar);
        // The chip toolbar is optional in the layout; it is hidden only when the layout has it and
        // the subclass turns filters off.
        if (chips != null && !showsFilterBar()) {
            chips.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.search_list_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, and this check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every start resends this screen's search to the shared repository, in case another
        // screen changed it there.
        SearchParametersRepository.getInstance().updateSearchParameters(this, searchParameters);
        // The reminder check runs again on every start, so it reflects any save made elsewhere.
        offerToSaveSearch();
    }

    /** A keyword search the user has not saved gets the save-search reminder above its results. */
    private void offerToSaveSearch() {
        // The reminder is offered only when all of these hold: the layout has a reminder header, a
        // search exists, its keyword is non-empty, and the cached saved-search list does not hold
        // it.
        if (findViewById(R.id.save_search_reminder_header) != null && searchParameters != null
                && !searchParameters.getKeyword().isEmpty() && !SavedSearchManager.getInstance().isSaved(searchParameters)) {
            // Posted as sticky so a subscriber that registers after this call still receives it.
            EventBus.getDefault().postSticky(new ShowSaveSearchReminderEvent());
        }
    }

    /** Saves the shown search on the server for a signed-in user; a signed-out user signs in first. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SaveSearchEvent event) {
        // A signed-out user is sent to login and nothing is saved on this event.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            gotoLoginActivity();
            return;
        }
        // The manager adds the saved search to its cache, so the next reminder check treats this
        // search as saved.
        SavedSearchManager.getInstance().saveSearch(searchParameters, new SimpleCallback<SavedSearch>() {
            @Override
            public void onSuccess(SavedSearch savedSearch) {
                Toast.makeText(BaseSearchActivity.this, R.string.search_saved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ApiException e) {
                Toast.makeText(BaseSearchActivity.this, R.string.search_not_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** While shown, the screen hears the search its refine chips change (through the shared repository). */
    @Override
    protected void onResume() {
        super.onResume();
        // Repository updates reach onSearchParametersChanged only while the screen is resumed.
        SearchParametersRepository.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        SearchParametersRepository.getInstance().removeListener(this);
        super.onPause();
    }

    /** The map hands its search (and the ad selected on it) back to the list as the list's search update. */
    @Subscribe(sticky = true)
    public void onEvent(ListViewSelectedEvent event) {
        // The sticky event is removed first so it is handled once. It is then reposted as a sticky
        // SearchParametersUpdatedEvent carrying the map's search and its selected ad.
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().postSticky(new SearchParametersUpdatedEvent(event.getSearchParameters(), event.getSelectedAdContext()));
    }

    @Override
    protected void onStop() {
        // Unregisters unconditionally, matching the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected int getMenuResId() {
        // Zero means the screen has no options menu unless a subclass supplies one.
        return 0;
    }

    protected int getFragmentContainer() {
        return R.id.content;
    }

    protected Bundle getFragmentArguments() {
        return getSearchArguments();
    }

    protected Bundle getSearchFragmentArguments() {
        return getSearchArguments();
    }

    public Bundle getSearchArguments() {
        Bundle args = getArguments();
        // Writes the current search under the same key that onCreate reads and returns that
        // bundle. Both fragment-argument hooks above return it.
        args.putParcelable("search-parameters", searchParameters);
        return args;
    }

    protected AdListFragment createSearchFragment() {
        return new AdListFragment();
    }

    /** The search for a category, where the user searches; the default category when none is given. */
    protected SearchParameters buildSearchParameters(String currentCategoryId) {
        // A null or empty category id falls back to the default category. Location ids are read
        // from LocationManager at the moment the search is built.
        String categoryId = currentCategoryId == null || currentCategoryId.isEmpty() ? CategoryRepository.getDefaultCategoryId() : currentCategoryId;
        return new SearchParametersFactory.Builder()
                .setCategoryId(categoryId)
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .build();
    }

    protected void updateSearchParameters(SearchParameters parameters) {
        searchParameters = parameters;
        mSearchParameters = parameters;
        // A keyword search becomes one of the recent searches (the search screen's empty query lists them).
        new StateUtils().addRecentSearchKeyword(parameters != null ? parameters.getKeyword() : null);
        // Each update is pushed to the shared repository with this activity as its source.
        SearchParametersRepository.getInstance().updateSearchParameters(this, parameters);
    }

    public void applySearchParameters(SearchParameters parameters) {
        onSearchParametersChanged(parameters);
    }

    public void onSearchParametersChanged(SearchParameters parameters) {
        // isNextPage false makes this a first-page search, which resets loaded pages in
        // onSearchLoaded; true asks for the new state to be pushed.
        updateSearchParameters(parameters);
        runSearch(parameters, false, true);
    }

    public void onFiltersChanged() {
    }

    /** Shows the search's results in a new result list. */
    protected void runSearch(SearchParameters parameters, boolean isNextPage, boolean shouldPushNewState) {
        startSearch(parameters, isNextPage, shouldPushNewState);
    }

    protected void startSearch(SearchParameters parameters, boolean isNextPage, boolean shouldPushNewState) {
        // On the default path the search passes through updateSearchParameters here a second time,
        // after onSearchParametersChanged, so the recent-keyword record and the repository push
        // run again.
        onSearchParametersUpdated(parameters, isNextPage, shouldPushNewState);
        // The fragment swap is skipped when the activity is finishing or the layout has no
        // container.
        if (!isFinishing() && findViewById(getFragmentContainer()) != null) {
            BaseFragment fragment = getInitialFragment();
            if (fragment != null) {
                // commitAllowingStateLoss does not throw after the state has been saved; in that
                // case the swap can be lost if the activity is restored.
                getSupportFragmentManager().beginTransaction().replace(getFragmentContainer(), fragment).commitAllowingStateLoss();
            }
        }
        // For a first-page search, !isNextPage is true and asks for the loaded pages to be reset.
        onSearchLoaded(!isNextPage, false);
        // The reminder is checked again, since the new keyword may or may not be saved already.
        offerToSaveSearch();
    }

    protected void onSearchParametersUpdated(SearchParameters parameters, boolean isNextPage, boolean shouldPushNewState) {
        updateSearchParameters(parameters);
    }

    protected void onSearchLoaded(boolean shouldResetLoadedPages, boolean isLeafCategorySearch) {
    }

    protected boolean handlesSearchFailure() {
        return true;
    }

    protected boolean isValidSearch(String keyword) {
        // Null, empty and whitespace-only keywords are invalid, so "  " gives false and " bike "
        // gives true.
        return keyword != null && !keyword.trim().isEmpty();
    }

    protected boolean isMapEnabled() {
        return false;
    }

    /** Map search fits categories whose ads have places (not the whole tree's root). */
    protected boolean isMapViewSupported(String categoryId) {
        return isMapSearchAvailable(categoryId);
    }

    protected boolean isMapSearchAvailable(String categoryId) {
        // False for a null id and for the default category id; true for any other category.
        return categoryId != null && !categoryId.equals(CategoryRepository.getDefaultCategoryId());
    }

    /** A fixed search (the map cluster's list, map enabled) has no search box. */
    protected boolean showsSearchBar() {
        // isMapEnabled is false by default, so the box shows unless a subclass enables the map.
        return !isMapEnabled();
    }

    protected boolean showsFilterBar() {
        return true;
    }

    protected boolean isSearchBarHidden() {
        // A missing search field counts as hidden.
        return searchView == null || searchView.getVisibility() != View.VISIBLE;
    }

    /** Hides the whole search box: the field with its icon. */
    protected void hideSearchBar() {
        if (searchView != null) {
            ((View) searchView.getParent()).setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        }
    }

    protected void configureSearchView() {
        if (searchView == null) {
            return;
        }
        // With no search, the box starts empty.
        searchView.setText(searchParameters != null ? searchParameters.getKeyword() : "");
        searchView.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the keyboard's search action is handled here; returning false for other actions
            // leaves them to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The new search copies the current one and replaces only its keyword, so
                // category, location and filters carry over.
                onSearchParametersChanged(new SearchParametersFactory.Builder(searchParameters).setKeyword(v.getText().toString()).build());
                // After the search starts, the box leaves its active state and the keyboard is
                // hidden.
                resetSearchState();
                return true;
            }
            return false;
        });
    }

    protected void onSearchFocused() {
        searchActive = true;
    }

    public void resetSearchState() {
        searchActive = false;
        hideKeyboard();
    }

    protected int getAppBarHeight() {
        // Zero when there is no app bar, or before it is laid out.
        return mAppBarLayout != null ? mAppBarLayout.getHeight() : 0;
    }

    public void goToParentActivity() {
        finish();
    }

    public void startActivityWithAnimations(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        // Called right after startActivity, so the given animations apply to this transition.
        overridePendingTransition(enterAnim, exitAnim);
    }

    protected void trackEvent(String event) {
        // The page name is the runtime class's simple name, so each subclass reports under its own
        // name.
        new AnalyticsTracker().setPageName(getClass().getSimpleName()).sendEvent(event);
    }

    protected void sendTrackingEvent(String event) {
        trackEvent(event);
    }
}
