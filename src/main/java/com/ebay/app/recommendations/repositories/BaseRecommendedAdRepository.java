package com.ebay.app.recommendations.repositories;

import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.events.repositories.RepositoryTaskQueue;

/**
 * An AdRepository from Recommended items.
 */
public abstract class BaseRecommendedAdRepository extends AdRepository {

    /**
     * Id of the ad whose recommendations this repository holds. Subclasses use it for requests and
     * task identity.
     */
    protected String mId;

    /**
     * Generic constructor for all repositories of this type.
     *
     * @param repositoryTaskQueue {@link RepositoryTaskQueue} to queue network calls.
     */
    protected BaseRecommendedAdRepository(RepositoryTaskQueue repositoryTaskQueue, String id) {
        super(repositoryTaskQueue);
        mId = id;
    }
}
