package com.ebay.app.recommendations.repositories;

/** Hands out one recommendation repository per source ad id, made by its creator. */
public abstract class BaseRecommendedAdRepositoryFactory<T extends BaseRecommendedAdRepository> {
    protected final BaseRecommendedAdRepositoryCreator<T> mRecommendedAdRepositoryCreator;

    protected BaseRecommendedAdRepositoryFactory(BaseRecommendedAdRepositoryCreator<T> creator) {
        mRecommendedAdRepositoryCreator = creator;
    }

    public abstract T getRepository(String id);
}
