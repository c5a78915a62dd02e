/*
 * Browse-mode variant of the search ad list screen. It shows a BrowseAdListFragment built from the
 * search fragment arguments. It shows or hides the search view depending on whether the search bar
 * is hidden, and keeps the options menu in step with the inherited searchActive flag. Back and
 * pause both drop an active search through resetSearchState. Each change to focus, filters or
 * search state invalidates the menu, so onPrepareOptionsMenu can hide the clear-search item while
 * no search is active.
 */
package com.ebay.app.search.browse.activities;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.fragments.BrowseAdListFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.elnelix.ca.R;

public class BrowseAdListActivity extends SearchAdListActivity {
    @Override
    protected String getActivityTitle() {
        return getString(R.string.Browse);
    }

    @Override
    public BaseFragment getInitialFragment() {
        BrowseAdListFragment fragment = new BrowseAdListFragment();
        fragment.setArguments(getSearchFragmentArguments());
        return fragment;
    }


    @Override
    protected void configureSearchView() {
        super.configureSearchView();
        // When the bar is shown, only gaining focus routes to onSearchFocused, and losing focus
        // does nothing. When the bar is hidden, the view is disabled and set to GONE so it takes
        // no layout space.
        if (!isSearchBarHidden()) {
            searchView.setEnabled(true);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnFocusChangeListener((v, hasFocus) -> {
                if(!hasFocus) return;
                onSearchFocused();
            });
        }else {
            searchView.setEnabled(false);
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSearchFocused() {
        super.onSearchFocused();
        // Invalidating makes onPrepareOptionsMenu run again, so the menu matches the new search
        // state.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves an active search. A press with no search active leaves
        // the screen.
        if (!searchActive) {
            super.onBackPressed();
        } else {
            resetSearchState();
        }
    }

    @Override
    public void onPause() {
        // Any active search is cleared at every pause, so it is not active when the screen comes
        // back.
        resetSearchState();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        if (!searchActive) {
            // findItem returns null when the current menu has no such item, hence the check. The
            // item is both hidden and disabled.
            MenuItem clearSearch = menu.findItem(R.id.clear_search);
            if (clearSearch != null) {
                clearSearch.setVisible(false);
                clearSearch.setEnabled(false);
            }
        }

        return result;
    }

    @Override
    public void onFiltersChanged() {
        super.onFiltersChanged();
        invalidateOptionsMenu();
    }

    @Override
    public void resetSearchState() {
        super.resetSearchState();
        invalidateOptionsMenu();
    }

    @Override
    public void onSearchParametersChanged(SearchParameters searchParameters) {
        super.onSearchParametersChanged(searchParameters);
        // Outside an active search, queued fragment transactions are run at once rather than left
        // for later.
        if (!searchActive) {
            getSupportFragmentManager().executePendingTransactions();
        }
    }
}
