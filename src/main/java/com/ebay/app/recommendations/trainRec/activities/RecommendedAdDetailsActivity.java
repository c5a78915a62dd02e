/*
 * Gives the shared recommended-ad details screen its TrainRec data source. Each call returns a new
 * repository factory, but the repositories themselves are kept in that factory's static cache.
 */
package com.ebay.app.recommendations.trainRec.activities;

import com.ebay.app.recommendations.activities.BaseRecommendedAdDetailsActivity;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.trainRec.repositories.RecommendedAdRepositoryFactory;

public class RecommendedAdDetailsActivity extends BaseRecommendedAdDetailsActivity {

    @Override
    protected BaseRecommendedAdRepositoryFactory getRepositoryFactory() {
        return new RecommendedAdRepositoryFactory();
    }

}
