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
    }

    private final List<AdUpdatedListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<Ad> mAds = new ArrayList<>();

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
