/*
 * Supplies the three hooks of the base recommended-ad list fragment: the factory that yields
 * similar-ad repositories, the details screen opened when an ad is tapped, and the analytics event
 * name sent for that tap.
 */
package com.ebay.app.recommendations.fragments;

import com.ebay.app.recommendations.activities.BaseRecommendedAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepository;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;

/** The list of all the ads similar to the source ad; a tap opens SimilarAdDetailsActivity. */
public class SimilarAdListFragment extends BaseRecommendedAdListFragment<SimilarAdRepository> {

    @Override
    protected BaseRecommendedAdRepositoryFactory<SimilarAdRepository> getBaseRecommendedAdRepositoryFactory() {
        // A new factory is made on every call; which repository it returns for an id is up to that
        // factory's own code.
        return new SimilarAdRepositoryFactory();
    }

    @Override
    protected Class<? extends BaseRecommendedAdDetailsActivity> getAdDetailsActivity() {
        return SimilarAdDetailsActivity.class;
    }

    @Override
    protected String getOnClickEventName() {
        return "RelatedItemClick";
    }
}
