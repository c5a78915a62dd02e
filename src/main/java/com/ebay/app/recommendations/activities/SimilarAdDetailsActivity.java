package com.ebay.app.recommendations.activities;

import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;

/** Details of an ad similar to the source ad, swiping through its similar ads. */
public class SimilarAdDetailsActivity extends BaseRecommendedAdDetailsActivity {

    @Override
    protected BaseRecommendedAdRepositoryFactory getRepositoryFactory() {
        return new SimilarAdRepositoryFactory();
    }
}
