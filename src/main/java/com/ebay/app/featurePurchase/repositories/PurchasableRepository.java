package com.ebay.app.featurePurchase.repositories;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The paid features on offer for each ad. Feature purchase is a payment service this build does
 * not run: a load finds no features on offer.
 */
public class PurchasableRepository {
    private static final PurchasableRepository sInstance = new PurchasableRepository();
    private final Map<String, List<PurchasableFeature>> mFeatures = new HashMap<>();
    private final List<ProfileObservable<PurchasableItemPackage>> mListeners = new CopyOnWriteArrayList<>();

    public static PurchasableRepository getInstance() {
        return sInstance;
    }

    public void addListener(ProfileObservable<PurchasableItemPackage> listener) {
        mListeners.add(listener);
    }

    public void removeListener(ProfileObservable<PurchasableItemPackage> listener) {
        mListeners.remove(listener);
    }

    public synchronized boolean hasFeatures(String adId) {
        return mFeatures.containsKey(adId);
    }

    public synchronized List<PurchasableFeature> getFeatures(String adId) {
        return mFeatures.get(adId);
    }

    public void loadFeatures(Ad ad) {
        PurchasableItemPackage itemPackage = new PurchasableItemPackage(null);
        synchronized (this) {
            mFeatures.put(ad.getId(), itemPackage.getFeatures());
        }
        for (ProfileObservable<PurchasableItemPackage> listener : mListeners) {
            listener.onResult(ad.getId(), itemPackage);
        }
    }
}
