/*
 * Shows a landing page for one category, with no options menu, search bar or filter bar. The
 * "categoryId" in the activity arguments drives both the title and the category of the search
 * parameters. A widget's SrpLaunchEvent opens BrowseAdListActivity with request code 1. When that
 * screen returns, the parameters are rebuilt for this category and the search is run again.
 * Parameter changes are stored and run directly instead of going through the base behavior, and
 * each resume records a page view.
 */
package com.ebay.app.search.browse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.listings.browse.events.SearchButtonClickedEvent;
import com.ebay.app.listings.browse.events.SrpLaunchEvent;
import com.ebay.app.listings.fragments.AdListFragment;
import com.ebay.app.search.activities.BaseSearchActivity;
import com.ebay.app.search.browse.fragments.CategoryLandingFragment;
import com.ebay.app.search.browse.fragments.CategoryListFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.Subscribe;

public class CategoryLandingScreenActivity extends BaseSearchActivity {

    /**
     * A new tracker is created for each call, and the page is recorded under a fixed name.
     */
    private void trackCategoryLandingPage() {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.trackPage("CategoryLandingPage");
    }

    @Override
    protected AdListFragment createSearchFragment() {
        return new CategoryListFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown; onPrepareOptionsMenu does the same.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    public void launchBrowseActivity(SearchParameters searchParameters) {
        // The parameters travel in a nested Bundle under "args" with the key "search-parameters".
        // Request code 1 is the value onActivityResult checks before restoring this category's
        // search.
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", searchParameters);
        Intent browseIntent = new Intent(CategoryLandingScreenActivity.this, BrowseAdListActivity.class);
        browseIntent.putExtra("args", args);
        startActivityForResult(browseIntent, 1);
    }

    @Override
    protected String getActivityTitle() {
        // With no arguments the title is empty. Otherwise the category's name is looked up by the
        // "categoryId" argument.
        Bundle args = getArguments();
        if (args != null) {
            String categoryId = args.getString("categoryId");
            return CategoryRepository.getInstance().getCategoryById(categoryId).getName();
        }

        return "";
    }

    @Override
    public BaseFragment getInitialFragment() {
        CategoryLandingFragment fragment = new CategoryLandingFragment();
        // The landing fragment gets the activity's own arguments, so both see the same categoryId.
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected SearchParameters buildSearchParameters(String currentCategoryId) {
        // The method starts from the base parameters for the given id, then, when arguments exist,
        // overrides the category with the argument's categoryId. For example, onActivityResult
        // passes "", yet the result still carries the argument's category. The result is also
        // stored in the shared searchParameters field.
        SearchParameters parameters = super.buildSearchParameters(currentCategoryId);
        Bundle args = getArguments();
        if (args != null) {
            parameters =  new SearchParametersFactory.Builder(parameters)
                    .setCategoryId(args.getString("categoryId"))
                    .build();
        }
        searchParameters = parameters;
        return parameters;
    }

    public String getCategoryId() {
        // Returns null when there are no arguments or no "categoryId" in them.
        String catId = null;
        Bundle arguments = getArguments();
        if (arguments != null){
            catId = arguments.getString("categoryId");
        }
        return catId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the browse screen restores this category's search parameters
        if (requestCode == 1) {
            // The return value is ignored here. The call stores the rebuilt parameters in the
            // searchParameters field, which the next line passes on.
            buildSearchParameters("");
            onSearchParametersChanged(searchParameters);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackCategoryLandingPage();
    }

    @Subscribe
    public void onSearchButtonClicked(SearchButtonClickedEvent event) {
        // Posting to the root view defers the search: it runs on the main thread after the current
        // work there has finished.
        getRootView().post(new DeferredSearchTask(this));
    }

    @Subscribe
    public void onSrpLaunchRequestedFromWidget(SrpLaunchEvent event) {
        // Events without parameters are ignored.
        if ( event.getSearchParameters() != null){
            launchBrowseActivity(event.getSearchParameters());
        }
    }

    @Override
    public void onSearchParametersChanged(SearchParameters searchParameters) {
        // The parameters are stored first, and then the search runs with both flags false.
        updateSearchParameters(searchParameters);
        runSearch(searchParameters, false, false);
    }

    @Override
    protected boolean showsSearchBar() {
        return false;
    }

    @Override
    protected boolean showsFilterBar() {
        return false;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.category_landing_activity;
    }
}
