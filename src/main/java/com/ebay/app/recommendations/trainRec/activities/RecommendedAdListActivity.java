/*
 * Shows the shared recommended-ad list screen under the RelatedToItemsYouViewed title and fills it
 * with a newly built TrainRec list fragment each time the base activity asks for one.
 */
package com.ebay.app.recommendations.trainRec.activities;

import com.ebay.app.R;
import com.ebay.app.recommendations.activities.BaseRecommendedAdListActivity;
import com.ebay.app.recommendations.trainRec.fragments.RecommendedAdListFragment;

public class RecommendedAdListActivity extends BaseRecommendedAdListActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.RelatedToItemsYouViewed);
    }

    @Override
    protected RecommendedAdListFragment getRecommendedAdListFragment() {
        return new RecommendedAdListFragment();
    }

}
