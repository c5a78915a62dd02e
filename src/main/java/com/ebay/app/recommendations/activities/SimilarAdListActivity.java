/*
 * Shows the full list of ads similar to a source ad. The base activity hosts the fragment this
 * class supplies and uses the similar-ads string as the screen title.
 */
package com.ebay.app.recommendations.activities;

import com.ebay.app.R;
import com.ebay.app.recommendations.fragments.BaseRecommendedAdListFragment;
import com.ebay.app.recommendations.fragments.SimilarAdListFragment;

/** All the ads similar to the source ad. */
public class SimilarAdListActivity extends BaseRecommendedAdListActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.SimilarAdsStripeTitle);
    }

    @Override
    protected BaseRecommendedAdListFragment getRecommendedAdListFragment() {
        // Returns a new fragment on each call.
        return new SimilarAdListFragment();
    }
}
