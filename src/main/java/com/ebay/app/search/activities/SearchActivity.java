/*
 * Runs the full-screen search entry, where the text field decides which fragment fills
 * R.id.content: ExpandedSearchFragment while it is empty, and the cached SearchResultsFragment
 * suggestions once text is typed. Each edit reaches onQueryChanged through afterTextChanged, and
 * the fragment switch is posted to the edit text's queue and runs only while the activity is
 * resumed. IME search or Enter, a clicked suggestion, a recent search and an ACTION_SEARCH intent
 * all end in startSearch, which opens SearchAdListActivity. onStop clears the text and restores
 * the default fragment.
 */
package com.ebay.app.search.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ebay.app.browse.expanded.fragments.ExpandedSearchFragment;
import com.ebay.app.browse.fragments.SearchResultsFragment;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.utils.ScreenListener;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.views.SearchEditText;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.ebay.elnelix.ca.R;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

public class SearchActivity extends BaseActivity implements TextWatcher, ScreenListener, TextView.OnEditorActionListener,
        SearchSuggestionsView.OnSuggestionClickedListener, ExpandedSearchFragment.ExpandedSearchListener, HasSupportFragmentInjector {
    /**
     * Assigned in setupSearchEditText, which runs after super.onCreate; until then getQueryText
     * returns an empty string.
     */
    private SearchEditText searchEditText;

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    /**
     * Cached so repeated edits reuse one instance; createDefaultFragment nulls it, so the next
     * non-empty query builds a new one.
     */
    private SearchResultsFragment suggestionsFragment;

    @Override
    public void afterTextChanged(Editable editable) {
        onQueryChanged(editable.toString());
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void configureSupportActionBar() {
        // Instead of the default toolbar layout, we have our own toolbar_actionbar layout.
        mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
        // The toolbar comes from this activity's own layout, search_activity, rather than the
        // default toolbar layout.
        setSupportActionBar(mActionBarToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
            actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
            actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
            updateActionBarTitle();
        }
    }

    private BaseFragment createDefaultFragment(){
        // Dropping the cache means the suggestions fragment is rebuilt after every return to the
        // default screen.
        suggestionsFragment = null;
        return new ExpandedSearchFragment();
    }

    private BaseFragment getSuggestionsFragment() {
        if (suggestionsFragment == null) {
            suggestionsFragment = SearchResultsFragment.newInstance();
        }

        return suggestionsFragment;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        // If this runs before searchEditText is assigned, getQueryText returns an empty string and
        // the default fragment is chosen.
        BaseFragment fragment = hasQueryText() ? getSuggestionsFragment() : createDefaultFragment();

        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected int getActivityLayoutResId(){
        return R.layout.search_activity;
    }

    @Override
    protected int getNavigationIcon() {
        return 0;
    }

    private void showResultsFragment(){
        if(isFinishing()){
            return;
        }

        if(hasQueryText()) {
            // Clears the text without firing onQueryChanged, then swaps in the default fragment
            // directly; commitAllowingStateLoss is used because this runs from onStop, when the
            // state may already be saved.
            setQueryTextSilently(null);
            BaseFragment fragment = createDefaultFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, fragment, fragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        }
    }

    private String getQueryText() {
        if (searchEditText != null) {
            return searchEditText.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Only an empty string counts as no query, so text made only of spaces still counts as a
     * query.
     */
    private boolean hasQueryText() {
        return !getQueryText().isEmpty();
    }

    private void submitSearch(){
        startSearch(buildSearchParameters(getQueryText()));
    }

    private void startSearch(final SearchParameters params){
        Bundle args = new Bundle();

        SearchParameters searchParams;
        // For an all-categories search the parameters are copied with allowSearchRedirect taken
        // from AppConfig; any other category is passed on unchanged.
        if (params.getCategoryId().equals(CategoryRepository.getAllCategoryId()))
            searchParams = new SearchParametersFactory.Builder(params)
                    .setAllowSearchRedirect(AppConfig.getInstance().allowSearchRedirect())
                    .build();
        else
            searchParams = params;
        args.putParcelable("search-parameters", searchParams);

        Intent intent = new Intent(this, SearchAdListActivity.class);
        intent.putExtra("args", args);
        // Names this activity as the parent of the results screen.
        intent.putExtra("ParentActivity", SearchActivity.class.getName());

        startActivity(intent);
    }

    private void setupBackButton() {
        ImageView backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(view -> onBackPressed());
    }

    private void setupClearButton() {
        ImageView clearButton = findViewById(R.id.clear_button);
        clearButton.setOnClickListener(view -> clearSearchText());
    }

    private void setupSearchEditText() {
        searchEditText = findViewById(R.id.search_edit_text);

        searchEditText.addTextChangedListener(SearchActivity.this);
        searchEditText.setOnEditorActionListener(SearchActivity.this);
        searchEditText.setHint(getString(R.string.Search));

        if (!hasQueryText()) {
            // Focus is requested through post so it runs after the current work on the view's
            // queue, and only when the field starts out empty.
            searchEditText.post(() -> searchEditText.requestFocus());
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        // Injection happens before super.onCreate so fragmentInjector is already set when
        // fragments are created or restored.
        AndroidInjection.inject(this);
        super.onCreate(state);

        setupSearchEditText();
        setupClearButton();
        setupBackButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_clear, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // IME search submits at once; for IME_NULL or Enter the search runs only on key-up, while
        // key-down is still consumed, so one Enter press (down then up) gives exactly one search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
            return true;
        } else if (actionId == EditorInfo.IME_NULL || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                submitSearch();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Allow handling search intent when coming back from stopped state
        setIntent(intent);
        // The intent set above is then checked for ACTION_SEARCH; any other action is ignored.
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.clear_search:
                clearSearchText();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean brv = super.onPrepareOptionsMenu(menu);
        MenuItem clearSearchItem = menu.findItem(R.id.clear_search);
        if (clearSearchItem != null) {
            // Visible only while there is text; onQueryChanged invalidates the menu on each edit
            // so this runs again.
            clearSearchItem.setVisible(!getQueryText().isEmpty());
        }
        return brv;
    }

    @Override
    protected void onStop() {
        // We need to know when we have been stopped and commit changes
        showResultsFragment();
        super.onStop();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    protected void clearSearchText() {
        searchEditText.setText(null);
    }

    @Override
    public void hideKeyboard() {
        // Does nothing when no view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    protected boolean handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            // Set silently so the text watcher does not switch to suggestions; the search is
            // posted to run after the work already queued on the view.
            setQueryTextSilently(query);
            searchEditText.post(() -> startSearch(buildSearchParameters(query)));
            return true;
        }
        return false;
    }

    private SearchParameters buildSearchParameters(String query){
        // Builds new parameters for all categories from the current location ids, the stored
        // search distance and the query, dropping any earlier filters.
        return  new SearchParametersFactory.Builder()
                .setCategoryId(CategoryRepository.getAllCategoryId())
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .setMaxDistance(new StateUtils().getSearchDistance())
                .setKeyword(query)
                .build();
    }

    protected void onQueryChanged(final String text) {

        if (!text.isEmpty()) {
            // Refreshes the menu so the clear item shows once text appears.
            invalidateOptionsMenu();

            searchEditText.post(() -> {
                if (isActivityResumed()) {
                    // Adds the suggestions fragment when it is missing or not attached, and runs
                    // pending transactions at once so it is attached before the call below.
                    if (suggestionsFragment == null || !suggestionsFragment.isAdded()) {
                        replaceStack(getSuggestionsFragment());
                        getSupportFragmentManager().executePendingTransactions();
                    }

                    // Not null here, because getSuggestionsFragment filled the cache in the branch
                    // above or on an earlier edit.
                    suggestionsFragment.onQueryChanged(text);
                }
            });
        } else {
            invalidateOptionsMenu();

            // Switch back to the recent searches fragment.
            searchEditText.post(() -> {
                if (isActivityResumed()) {
                    Fragment fragment =
                            getSupportFragmentManager().findFragmentById(R.id.content);
                    // If the main fragment is showing, we don't want to mess with the
                    // back stack.
                    if (!(fragment instanceof ExpandedSearchFragment)) {
                        // Replaces the suggestions with a new ExpandedSearchFragment, which also
                        // drops the cached suggestions fragment.
                        replaceStack(createDefaultFragment());
                    }
                }
            });
        }
    }

    private void setQueryTextSilently(String query) {
        // Removing the watcher around setText stops afterTextChanged, so no fragment switch or
        // menu refresh follows; for example, an ACTION_SEARCH query appears in the field without
        // showing suggestions.
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(query);
        searchEditText.addTextChangedListener(this);
    }

    @Override
    public void onSuggestionClicked(SearchParameters searchParameters) {
        startSearch(searchParameters);
    }

    @Override
    public void onRecentSearchClicked(SearchParameters searchParameters) {
        // The analytics event is sent before the search starts.
        new AnalyticsTracker().trackEvent("RecentSearchClicked");
        startSearch(searchParameters);
    }

    @Override
    public void onSuggestionsQueryChanged(String query) {
        // Not silent, so the new text goes through afterTextChanged and refreshes the suggestions.
        searchEditText.setText(query);
        new AnalyticsTracker().trackEvent("SearchSuggestionKeywordUpdateClicked");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }
}
