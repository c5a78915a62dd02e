package com.ebay.app.recommendations.activities;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.recommendations.fragments.BaseRecommendedAdListFragment;

/** The full list of the ads recommended for one source ad (the "ID" argument), titled by the subclass. */
public abstract class BaseRecommendedAdListActivity extends BaseActivity {

    protected abstract BaseRecommendedAdListFragment getRecommendedAdListFragment();

    @Override
    protected BaseFragment getInitialFragment() {
        return getRecommendedAdListFragment();
    }
}
