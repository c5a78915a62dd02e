/*
 * Sets up the shared recommended-ad list fragment for TrainRec. It reads ads from TrainRec
 * repositories through a fresh factory, reports its page view and ad taps under fixed analytics
 * names, and opens a tapped ad in the TrainRec details activity.
 */
package com.ebay.app.recommendations.trainRec.fragments;

import com.ebay.app.recommendations.fragments.BaseRecommendedAdListFragment;
import com.ebay.app.recommendations.trainRec.activities.RecommendedAdDetailsActivity;
import com.ebay.app.recommendations.trainRec.repositories.RecommendedAdRepository;
import com.ebay.app.recommendations.trainRec.repositories.RecommendedAdRepositoryFactory;

public class RecommendedAdListFragment extends BaseRecommendedAdListFragment<RecommendedAdRepository> {

    @Override
    protected RecommendedAdRepositoryFactory getBaseRecommendedAdRepositoryFactory() {
        return new RecommendedAdRepositoryFactory();
    }

    @Override
    public String gaPageName() {
        return "v2_TrainRecAdsList";
    }

    @Override
    protected String getOnClickEventName()  {
        return "v2_TrainRecAdsListAdClicked";
    }

    /**
     * The base fragment launches this activity when an ad in the list is tapped.
     */
    @Override
    protected Class<RecommendedAdDetailsActivity> getAdDetailsActivity() {
        return RecommendedAdDetailsActivity.class;
    }

}
