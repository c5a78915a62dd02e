package com.ebay.app.events.repositories;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A list of ads kept in memory, loaded by a subclass; listeners hear what changes in it. */
public abstract class AdRepository {
    public interface AdUpdatedListener {
        void onDeliverAdsList(List<Ad> ads, boolean fullSync);

        void onAdUpdated(Ad ad);

        void onAdRemoved(Ad ad);

        void onError(ApiError error);

        /** A listener that hears only what it overrides. */
        class Adapter implements AdUpdatedListener {
            @Override
            public void onDeliverAdsList(List<Ad> ads, boolean fullSync) {
            }

            @Override
            public void onAdUpdated(Ad ad) {
            }

            @Override
            public void onAdRemoved(Ad ad) {
            }

            @Override
            public void onError(ApiError error) {
            }
        }

        class AdUpdatedAdapter extends Adapter {
        }

        class SimpleAdUpdatedListener extends Adapter {
        }

        /** A listener that hears only the delivered lists. */
        abstract class AdsListDeliveryListener extends Adapter {
        }
    }

    /** How long loaded ads stay fresh; a subclass may set its own. */
    protected long TIME_UNTIL_CACHE_IS_STALE = 60 * 60 * 1000L;
    protected long mLastUpdateTime;
    protected boolean mForcingRefresh;
    protected int mPageSize = 20;
    protected int mMaxPage = Integer.MAX_VALUE;
    protected RepositoryTaskQueue mRepositoryTaskQueue;
    private final List<String> mBlackList = new ArrayList<>();

    private final List<AdUpdatedListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<Ad> mAds = new ArrayList<>();

    public AdRepository() {
    }

    /** A repository that loads its ads by tasks on the queue (see createGetAdsTask). */
    protected AdRepository(RepositoryTaskQueue repositoryTaskQueue) {
        mRepositoryTaskQueue = repositoryTaskQueue;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setMaxPage(int maxPage) {
        mMaxPage = maxPage;
    }

    public int getCurrentSize() {
        return getAds().size();
    }

    /** Keeps an ad out of this repository's lists (e.g. the ad whose similar ads these are). */
    public synchronized void blackList(Ad ad) {
        if (ad != null && !mBlackList.contains(ad.getId())) {
            mBlackList.add(ad.getId());
            mAds.remove(getAd(ad.getId()));
        }
    }

    protected boolean isForcingRefresh() {
        return mForcingRefresh;
    }

    protected boolean enoughTimePassed() {
        return System.currentTimeMillis() - mLastUpdateTime >= TIME_UNTIL_CACHE_IS_STALE;
    }

    /** Delivers the ads (minus the black-listed ones) or loads them: by a task when forced or none are kept. */
    public void getAds(boolean forced, boolean paging) {
        mForcingRefresh = forced;
        if (forced || getCurrentSize() == 0) {
            updateProgress(true);
            mRepositoryTaskQueue.add(createGetAdsTask(paging ? getCurrentSize() : 0, mPageSize));
        } else {
            deliverAdsList(false);
        }
    }

    protected RepositoryTask createGetAdsTask(int startIndex, int pageSize) {
        throw new UnsupportedOperationException();
    }

    protected RepositoryTask createAddTask(Ad ad) {
        throw new UnsupportedOperationException();
    }

    protected RepositoryTask createDeleteTask(Ad ad, int index, com.ebay.app.myAds.networking.model.DeleteReason reason) {
        throw new UnsupportedOperationException();
    }

    protected RepositoryTask createUpdateTask(Ad ad) {
        throw new UnsupportedOperationException();
    }

    public void addAd(Ad ad) {
        mRepositoryTaskQueue.add(createAddTask(ad));
    }

    public void updateAd(Ad ad) {
        mRepositoryTaskQueue.add(createUpdateTask(ad));
    }

    public void deleteAd(Ad ad) {
        mRepositoryTaskQueue.add(createDeleteTask(ad, getAds().indexOf(getAd(ad.getId())), null));
    }

    public void deleteAdsAfterDelay(List<Ad> ads, long delayMillis) {
        throw new UnsupportedOperationException();
    }

    public void deleteAllAds() {
        throw new UnsupportedOperationException();
    }

    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    /** A loaded list replaces the ads kept; the listeners hear of it. */
    protected void cacheAndNotifyListeners(com.ebay.app.common.models.AdList adList) {
        updateProgress(false);
        List<Ad> ads = new ArrayList<>();
        if (adList != null && adList.getAdList() != null) {
            for (Ad ad : adList.getAdList()) {
                if (!mBlackList.contains(ad.getId())) ads.add(ad);
            }
        }
        mForcingRefresh = false;
        deliverAds(ads, true);
    }

    protected void onNetworkErrorWhileRetrievingAds(ApiError error) {
        updateProgress(false);
        mForcingRefresh = false;
        deliverError(error);
    }

    protected void deliverAdsList(boolean forcedRefresh) {
        for (AdUpdatedListener listener : mListeners) {
            listener.onDeliverAdsList(getAds(), forcedRefresh);
        }
    }

    /** A loaded page is counted as a page view; this site sends no page views. */
    protected void notifyPageView() {
    }

    /** A load starts or ends; no listener here shows its progress. */
    protected void updateProgress(boolean inProgress) {
    }

    /** Drops the listeners and the ads: the repository is no longer used. */
    public synchronized void destroy() {
        mListeners.clear();
        mAds.clear();
    }

    public void addAdUpdatedListener(AdUpdatedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAdUpdatedListener(AdUpdatedListener listener) {
        mListeners.remove(listener);
    }

    public synchronized Ad getAd(String id) {
        if (id != null) {
            for (Ad ad : mAds) {
                if (id.equals(ad.getId())) return ad;
            }
        }
        return null;
    }

    public synchronized List<Ad> getAds() {
        return new ArrayList<>(mAds);
    }

    public List<Ad> getCachedAds() {
        return getAds();
    }

    public boolean contains(Ad ad) {
        return ad != null && getAd(ad.getId()) != null;
    }

    protected void deliverAds(List<Ad> ads, boolean fullSync) {
        synchronized (this) {
            if (fullSync) mAds.clear();
            mAds.addAll(ads);
        }
        for (AdUpdatedListener listener : mListeners) {
            listener.onDeliverAdsList(getAds(), fullSync);
        }
    }

    protected void deliverUpdate(Ad ad) {
        synchronized (this) {
            for (int i = 0; i < mAds.size(); i++) {
                if (mAds.get(i).getId() != null && mAds.get(i).getId().equals(ad.getId())) mAds.set(i, ad);
            }
        }
        for (AdUpdatedListener listener : mListeners) {
            listener.onAdUpdated(ad);
        }
    }

    protected void deliverRemoval(Ad ad) {
        synchronized (this) {
            mAds.remove(getAd(ad.getId()));
        }
        for (AdUpdatedListener listener : mListeners) {
            listener.onAdRemoved(ad);
        }
    }

    protected void deliverError(ApiError error) {
        for (AdUpdatedListener listener : mListeners) {
            listener.onError(error);
        }
    }
}
