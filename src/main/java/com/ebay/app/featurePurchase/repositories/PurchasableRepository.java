/*
 * Caches, for each ad id, the paid features the API offers and tells registered listeners when a
 * load starts, succeeds or fails. loadFeatures flattens the API's feature groups through
 * toFeatures and stores the result under the ad id. The feature map and the set of loading ids are
 * shared state guarded by the instance's lock, while listeners are called outside it.
 */
package com.ebay.app.featurePurchase.repositories;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The paid features on offer for each ad, as the API's features/ad answers them for the ad; kept
 * once loaded.
 */
public class PurchasableRepository {
    /**
     * Created once when the class loads; getInstance always returns this instance.
     */
    private static final PurchasableRepository sInstance = new PurchasableRepository();
    /**
     * An ad id is present only after a successful load; the list may be empty when nothing is on
     * offer.
     */
    private final Map<String, List<PurchasableFeature>> mFeatures = new HashMap<>();
    /**
     * Ids whose request is still in flight. An id is added before the call and removed on success
     * and on failure, so a failed load can be retried.
     */
    private final Set<String> mLoading = new HashSet<>();
    /**
     * Copy-on-write, so the loops that notify listeners can run outside the lock while listeners
     * are added or removed.
     */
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

    /**
     * True after any successful load for the ad, even one that returned no features.
     */
    public synchronized boolean hasFeatures(String adId) {
        return mFeatures.containsKey(adId);
    }

    /**
     * Null when the ad has not been loaded or has been cleared, so callers must check hasFeatures
     * or test for null.
     */
    public synchronized List<PurchasableFeature> getFeatures(String adId) {
        return mFeatures.get(adId);
    }

    /** Forgets the ad's features (they change once the ad has bought some). */
    public synchronized void clear(String adId) {
        // Leaves mLoading alone, so a request already in flight for the ad fills the cache again
        // when it completes.
        mFeatures.remove(adId);
    }

    /** Asks the API for the ad's features; one request per ad at a time. */
    public void loadFeatures(Ad ad) {
        final String adId = ad.getId();
        synchronized (this) {
            // Set.add returns false when the id is already loading; the second call then returns
            // without notifying anyone or sending a request.
            if (!mLoading.add(adId)) {
                return;
            }
        }
        // Listeners learn of the load before the request is queued.
        for (ProfileObservable<PurchasableItemPackage> listener : mListeners) {
            listener.onLoading(adId);
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("adId", adId);
        new CapiServiceProvider().getService().getPurchasableFeatures(properties).enqueue(new ApiCallback<RawPurchasableFeatureGroupList>() {
            @Override
            protected void onSuccess(RawPurchasableFeatureGroupList result) {
                // Built before the lock is taken; a null or empty result still stores an empty
                // list.
                PurchasableItemPackage itemPackage = new PurchasableItemPackage(toFeatures(result));
                // Clearing the loading flag and storing the features happen under one lock, so no
                // caller sees the ad loaded while it is still marked as loading.
                synchronized (PurchasableRepository.this) {
                    mLoading.remove(adId);
                    mFeatures.put(adId, itemPackage.getFeatures());
                }
                for (ProfileObservable<PurchasableItemPackage> listener : mListeners) {
                    listener.onResult(adId, itemPackage);
                }
            }

            @Override
            protected void onFail(ApiError error) {
                // Only the loading flag is cleared; features from an earlier successful load stay
                // cached.
                synchronized (PurchasableRepository.this) {
                    mLoading.remove(adId);
                }
                for (ProfileObservable<PurchasableItemPackage> listener : mListeners) {
                    listener.onError(adId, error);
                }
            }
        });
    }

    /**
     * Flattens groups into features that inherit the group's name. For example, group A with two
     * options and group B with a null feature list give two features, both named A. Every feature
     * starts unchecked.
     */
    static List<PurchasableFeature> toFeatures(RawPurchasableFeatureGroupList raw) {
        List<PurchasableFeature> features = new ArrayList<>();
        // A null answer or one with no groups yields an empty list.
        if (raw == null || raw.groups == null) {
            return features;
        }
        for (RawPurchasableFeatureGroupList.RawFeatureGroup group : raw.groups) {
            if (group.features == null) {
                continue;
            }
            for (RawPurchasableFeatureGroupList.RawFeature rawFeature : group.features) {
                PurchasableFeature feature = new PurchasableFeature();
                feature.setName(group.name);
                feature.setOptionId(rawFeature.optionId);
                feature.setOptionDescription(rawFeature.description);
                feature.setDuration(rawFeature.duration, rawFeature.durationUnit);
                // Fails on an amount that is not a number, and the exception ends the whole
                // conversion.
                feature.setAmount(new BigDecimal(rawFeature.amount));
                feature.setCurrencyCode(rawFeature.currency);
                feature.setAvailable(rawFeature.available);
                feature.setChecked(false);
                features.add(feature);
            }
        }
        return features;
    }
}
