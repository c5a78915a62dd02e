/*
 * Serves the similar-ads list for one ad id as a read-only repository. getAds picks, from the
 * cached size and the time since the last load, whether to deliver the cached list, queue a fresh
 * load, or both. The queued task stamps the load time, asks the API for the id's similar ads,
 * stores the reported total and hands the list to the base class for caching and listeners. Write
 * operations throw, except addAd, which is ignored.
 */
package com.ebay.app.recommendations.repositories;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.api.ApiProxyInterface;
import com.ebay.app.shared.network.ClassifiedsApi;
import com.ebay.app.events.repositories.RepositoryTask;
import com.ebay.app.events.repositories.RepositoryTaskQueue;
import com.ebay.app.myAds.networking.model.DeleteReason;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An AdRepository from Similar items.
 *
 * This is a read-only repository, only {@link #getAds(boolean, boolean)} allowed:
 * <ul>
 *     <li>delete/update will throw an UnsupportedOperationException, addAd does nothing</li>
 *     <li>getAds ignores startIndex and gets all items to the repository</li>
 * </ul>
 */
public class SimilarAdRepository extends BaseRecommendedAdRepository {

    protected final ApiProxyInterface mApiProxyInterface;

    SimilarAdRepository(String id) {
        this(id, ClassifiedsApi.getInstance(), new RepositoryTaskQueue());
    }

    SimilarAdRepository(String id, ApiProxyInterface apiProxyInterface, RepositoryTaskQueue repositoryTaskQueue) {
        super(repositoryTaskQueue, id);
        mApiProxyInterface = apiProxyInterface;
        // Cached results count as stale five minutes (300000 ms) after the last load; this
        // instance sets the inherited field once the super constructor has run.
        TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
    }

    /**
     * Adds are silently ignored, unlike the other write operations, which throw.
     */
    @Override
    public void addAd(Ad ad) {
        // do nothing
    }

    @Override
    protected RepositoryTask createAddTask(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RepositoryTask createDeleteTask(Ad ad, int i, DeleteReason deleteReason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> list, long l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAllAds() {
        throw new UnsupportedOperationException();
    }

    /**
     * {@link RepositoryTask} from Similar items.
     */
    @Override
    protected RepositoryTask createGetAdsTask(final int startIndex, int pageSize) {
        // startIndex and pageSize go unused: each call fetches the whole similar-ads list for mId.
        return new SimilarRepositoryTask(mId, new Runnable() {
            @Override
            public void run() {
                // The time is stamped when the task runs, before any response, so the stale period
                // counts from the request even if it fails.
                mLastUpdateTime = System.currentTimeMillis();
                mApiProxyInterface.getSimilarAds(mId).enqueue(new ApiCallback<AdList>() {
                    @Override
                    public void onSuccess(AdList adList) {
                        // A null list records a total of zero and is still passed on for caching.
                        mTotalAds = adList != null ? adList.getTotalAds() : 0;
                        cacheAndNotifyListeners(adList);
                    }

                    @Override
                    public void onFail(ApiError apiError) {
                        onNetworkErrorWhileRetrievingAds(apiError);
                    }
                });
            }
        });
    }

    @Override
    public void getAds(boolean forced, boolean paging) {
        mForcingRefresh = forced;
        // Example: the cache is empty, the call is not forced, and the last load was two minutes
        // ago. The empty list is delivered and no fetch is queued until five minutes have passed.
        // Once the cache is stale, the call falls through as a forced load.
        if (getCurrentSize() == 0 && !isForcingRefresh()) {
            // If we have no ads available, force refresh. Should get new or updated ads.
            // Don't check the time if we're forcing the refresh
            if (!enoughTimePassed()) {
                deliverAdsList(false);
                notifyPageView();
                return;
            } else {
                mForcingRefresh = true;
            }
        }

        if (isForcingRefresh()) {
            updateProgress(true);
            // Forced loads show progress and queue a fetch without first delivering the cached
            // list.
            mRepositoryTaskQueue.add(createGetAdsTask(0, mPageSize));
        } else {
            // Cached ads go out at once. If they are stale, a reload is also queued, without
            // updateProgress.
            deliverAdsList(false);
            notifyPageView();
            if (enoughTimePassed()) {
                mForcingRefresh = true;
                mRepositoryTaskQueue.add(createGetAdsTask(0, mPageSize));
            }
        }
    }

    @Override
    protected RepositoryTask createUpdateTask(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@link RepositoryTask} for Similar items: checks on an ID to differentiate from repository to repository.
     */
    private class SimilarRepositoryTask extends RepositoryTask {

        private String mId;

        SimilarRepositoryTask(String id, Runnable r) {
            super(r);
            mId = id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SimilarRepositoryTask)) {
                return false;
            }

            SimilarRepositoryTask repositoryTask = (SimilarRepositoryTask) obj;
            // Equality looks only at the id, so two tasks for the same ad are equal whatever their
            // runnable; two null ids count as equal.
            return mId != null ? mId.equals(repositoryTask.mId) : repositoryTask.mId == null;
        }

        @Override
        public int hashCode() {
            // This matches equals: a null id hashes to 0.
            int result = mId != null ? mId.hashCode() : 0;
            return result;
        }
    }
}
