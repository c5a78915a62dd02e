package com.ebay.app.recommendations.repositories;

/** Makes a new recommendation repository for a source ad id. */
public abstract class BaseRecommendedAdRepositoryCreator<T extends BaseRecommendedAdRepository> {
    public abstract T createRecommendedAdRepository(String id);
}
