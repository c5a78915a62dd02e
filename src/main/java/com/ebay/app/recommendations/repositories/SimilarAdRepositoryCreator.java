package com.ebay.app.recommendations.repositories;

/** Creates one similar-ads repository per ad id; the factory caches whatever it returns. */
public class SimilarAdRepositoryCreator extends BaseRecommendedAdRepositoryCreator<SimilarAdRepository> {
    @Override
    public SimilarAdRepository createRecommendedAdRepository(String id) {
        return new SimilarAdRepository(id);
    }
}
