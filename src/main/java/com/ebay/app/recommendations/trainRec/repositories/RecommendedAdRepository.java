/*
 * Fetches TrainRec recommendations for one id and turns them into full ads for listeners. The
 * request is queued as a single task. It asks TrainRec for related ad ids or user recommendations,
 * depending on the shape of the id. The callback then starts one ad-details load per returned id,
 * up to the page size. The details callbacks gather active ads in mReadyAds under a lock and
 * deliver once every expected load has finished. Paging and any add, update or delete operation
 * throw UnsupportedOperationException.
 */
package com.ebay.app.recommendations.trainRec.repositories;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.events.repositories.RepositoryTask;
import com.ebay.app.events.repositories.RepositoryTaskQueue;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.myAds.networking.model.DeleteReason;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.trainRec.TrainRec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Retrieves the TrainRec recommended ads and notifies the listeners.
 */

public class RecommendedAdRepository extends BaseRecommendedAdRepository {

    private static final String TAG = Logger.getTag(TrainRec.class) + Logger.getTag(RecommendedAdRepository.class);

    /**
     * Collects loaded active ads for the request in progress. It is also the lock object for
     * mMaxReadyAds, and it is cleared after each delivery.
     */
    private final List<Ad> mReadyAds = new ArrayList<>();

    /**
     * The number of detail loads still expected to succeed. Each inactive ad or failed load lowers
     * it, so delivery does not wait for an ad that will never arrive.
     */
    private int mMaxReadyAds;

    RecommendedAdRepository(String id) {
        super(new RepositoryTaskQueue(), id);

        // Cached recommendations count as stale after 5 minutes, which is 300000 ms. At most 2 ids
        // per request are turned into ads.
        TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
        mRecommendationId = "TrainRec";
        mPageSize = 2;
    }

    @Override
    public void getAds(boolean forceRefresh, boolean loadingMore) {
        // Only the first page can be requested, so any caller that tries to load more gets an
        // exception.
        if (loadingMore) {
            throw new UnsupportedOperationException("Pagination is not supported by TrainRec");
        }

        mForcingRefresh = forceRefresh;

        // An empty list that is not being force-refreshed is delivered as-is while the cache is
        // fresh. Once the cache has gone stale, the empty list turns into a forced refresh.
        if (getCurrentSize() == 0 && !isForcingRefresh()) {
            // Fetch new list if current list is empty
            if (!enoughTimePassed()) {
                // If not enough time passed then deliver the current (empty) list.
                deliverAdsList(false);
                notifyPageView();
                return;
            } else {
                mForcingRefresh = true;
            }
        }

        // A forced refresh shows progress and delivers nothing until the TrainRec callback
        // finishes.
        if (isForcingRefresh()) {
            updateProgress(true);
            mRepositoryTaskQueue.add(createGetAdsTask(0, mPageSize));
        } else {
            // With cached ads, listeners get the current list at once. If the cache is stale, a
            // background refresh is also queued, and its results replace the list when they
            // arrive.
            deliverAdsList(false);
            notifyPageView();

            if (enoughTimePassed()) {
                mForcingRefresh = true;
                mRepositoryTaskQueue.add(createGetAdsTask(0, mPageSize));
            }
        }
    }

    @Override
    protected RepositoryTask createGetAdsTask(final int offset, final int pageSize) {
        // Records the request time in mLastUpdateTime as soon as the task is built, before the
        // TrainRec call runs.
        mLastUpdateTime = System.currentTimeMillis();

        return new RecommendedRepositoryTask(mId, new Runnable() {
            @Override
            public void run() {
                // An id without a hyphen is treated as an ad id and gets ads related to it. Any id
                // containing "-" is sent as a user id for personal recommendations.
                if (isAdId(mId)) {
                    TrainRec.getInstance().getRelatedAdIds(mId, pageSize, mListCallback);
                } else {
                    TrainRec.getInstance().getUserRecommendations(mId, pageSize, mListCallback);
                }
            }
        });
    }

    @Override
    public boolean canLoadMore() {
        // Always false, which matches getAds rejecting loadingMore.
        return false;
    }

    @Override
    protected RepositoryTask createAddTask(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RepositoryTask createUpdateTask(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> ads, long lastDeleteTime) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAllAds() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RepositoryTask createDeleteTask(Ad ad, int adListPosition, DeleteReason reason) {
        throw new UnsupportedOperationException();
    }

    private TrainRec.TrainRecCallBack<List<String>> mListCallback = new TrainRec.TrainRecCallBack<List<String>>() {

        @Override
        public void onComplete(List<String> ids) {
            // The total reflects every id TrainRec returned, even though only up to mPageSize of
            // them are loaded.
            mTotalAds = ids.size();

            synchronized (mReadyAds) {
                // For example, 5 ids with a page size of 2 start 2 detail loads. 0 ids start none.
                mMaxReadyAds = Math.min(ids.size(), mPageSize);

                // The cache is marked stale so the next getAds refreshes again. Listeners still
                // get a delivery, which falls back to the cached ads when there are any.
                if (mMaxReadyAds == 0) {
                    markCacheStale();
                    // If no recommendations were returned, still deliver the data
                    cacheAndNotifyListeners(createAdListFromList());
                    return;
                }

                // Load the ad details for each recommended ad id.
                for (int i = 0; i < mMaxReadyAds; ++i) {
                    AdDetailsLoader adDetailsLoader = new AdDetailsLoader();
                    // Each load reports back through mAdDetailsCallback, possibly in any order.
                    // Delivery happens in that callback, not here.
                    adDetailsLoader.loadAdDetails(ids.get(i), mAdDetailsCallback);
                }
            }
        }

        @Override
        public void onError() {
            markCacheStale();
            cacheAndNotifyListeners(createAdListFromList());
        }
    };

    private AdDetailsLoader.AdDetailsCallback mAdDetailsCallback = new AdDetailsLoader.AdDetailsCallback() {
        @Override
        public void onAdDetailsRetrieved(Ad ad) {
            synchronized (mReadyAds) {
                // Example with 2 expected ads: the first comes back inactive, so the target drops
                // to 1 and 0 >= 1 does not deliver. The second is active, so 1 >= 1 delivers a
                // list of one ad.
                if (ad.isActive()) {
                    mReadyAds.add(ad);
                } else {
                    Logger.w(TAG, "Ad details loaded but the ad is not active. Removing it from recommendations.");
                    --mMaxReadyAds;
                }

                Logger.d(
                        TAG,
                        String.format(Locale.getDefault(), "%d/%d ads loaded", mReadyAds.size(), mMaxReadyAds));

                // Uses >= so that a target lowered by inactive ads or errors still triggers the
                // single delivery.
                if (mReadyAds.size() >= mMaxReadyAds) {
                    cacheAndNotifyListeners(createAdListFromList());
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            synchronized (mReadyAds) {
                // If every load fails, the target falls to 0 and 0 >= 0 delivers. That delivery is
                // the cached ads, or an empty list if there are none.
                --mMaxReadyAds;
                Logger.w(TAG, "Error getting recommended ad details for recommended ad:" + error.getMessage());
                Logger.d(
                        TAG,
                        String.format(Locale.getDefault(), "%d/%d ads loaded", mReadyAds.size(), mMaxReadyAds));

                if (mReadyAds.size() >= mMaxReadyAds) {
                    cacheAndNotifyListeners(createAdListFromList());
                }
            }
        }
    };

    /**
     * Callers hold the mReadyAds lock, except the error path of the TrainRec callback. The ready
     * ads are copied, and the ready list is cleared afterwards so the next request starts empty.
     */
    private AdList createAdListFromList() {
        AdList adList = new AdList();

        // When no new ads are ready, deliver the cached ads instead.
        if (mReadyAds.size() == 0 && getCachedAds().size() > 0) {
            adList.setAdList(new ArrayList<Ad>(getCachedAds()));
        } else {
            adList.setAdList(new ArrayList<Ad>(mReadyAds));
        }

        // Uses the total set from the TrainRec id count, not the number of ads actually loaded.
        adList.setTotalAds(getTotalSize());
        mReadyAds.clear();

        return adList;
    }

    private boolean isAdId(final String id) {
        // A null id counts as a user id.
        return id != null && !id.contains("-");
    }

    /**
     * A queued request whose identity is the repository id, not the Runnable.
     */
    private class RecommendedRepositoryTask extends RepositoryTask {

        private String mId;

        public RecommendedRepositoryTask(String id, Runnable runnable) {
            super(runnable);

            mId = id;
        }

        @Override
        public boolean equals(Object o) {
            // Two tasks for the same id, including two null ids, are equal. Any equality-based
            // check in the queue therefore treats them as the same request.
            return this == o || o instanceof RecommendedRepositoryTask && (mId != null ?
                    mId.equals(((RecommendedRepositoryTask) o).mId) :
                    ((RecommendedRepositoryTask) o).mId == null);
        }

        @Override
        public int hashCode() {
            // Matches equals: tasks with equal ids hash alike, and a null id hashes to 0.
            return mId != null ?
                    mId.hashCode() :
                    0;
        }
    }

}
