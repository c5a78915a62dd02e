package com.ebay.app.recommendations.repositories;

import com.ebay.app.common.models.AdList;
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

    /** Marks the ads this repository delivers with their source (e.g. "TrainRec"); null marks none. */
    protected String mRecommendationId;

    /** How many ads the source named for the last load, loaded or not. */
    protected int mTotalAds;

    /**
     * Generic constructor for all repositories of this type.
     *
     * @param repositoryTaskQueue {@link RepositoryTaskQueue} to queue network calls.
     */
    protected BaseRecommendedAdRepository(RepositoryTaskQueue repositoryTaskQueue, String id) {
        super(repositoryTaskQueue);
        mId = id;
    }

    /** Whether a next page can be loaded: recommendations come in one. */
    public boolean canLoadMore() {
        return false;
    }

    public int getTotalSize() {
        return mTotalAds;
    }

    /** The next getAds loads again. */
    protected void markCacheStale() {
        mLastUpdateTime = 0;
    }

    @Override
    protected void cacheAndNotifyListeners(AdList adList) {
        if (mRecommendationId != null && adList != null) {
            adList.setRecommendationIdOnAllAds(mRecommendationId);
        }
        super.cacheAndNotifyListeners(adList);
    }
}
