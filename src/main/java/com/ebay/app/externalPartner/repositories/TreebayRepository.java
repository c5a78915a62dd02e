/*
 * Runs one Treebay search at a time and keeps the mapped ads in memory. It tracks the outcome in a
 * Status value and publishes it as sticky EventBus events. A new query clears old results and
 * sticky events before its request is enqueued, and replies for a query that is no longer current
 * are dropped. Ad details are served from the list when already loaded, otherwise fetched from a
 * URL built from the item URL template. reset returns everything, template included, to the idle
 * state.
 */
package com.ebay.app.externalPartner.repositories;

import android.text.TextUtils;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.networking.ApiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.errors.ApiErrors;
import com.ebay.app.externalPartner.events.TreebayAdsLoadedEvent;
import com.ebay.app.externalPartner.events.TreebayLoadErrorEvent;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.models.mappers.TreebayAdMapper;
import com.ebay.app.externalPartner.models.treebay.RawTreebayAd;
import com.ebay.app.externalPartner.models.treebay.RawTreebaySearchResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TreebayRepository {
    public enum Status { IDLE, LOADING, LOADED, UNFILLED, ERROR }

    /**
     * Lazily created by getInstance. The public constructor instead builds a separate instance
     * with the given dependencies.
     */
    private static TreebayRepository instance;
    private ApiServiceProvider api;
    private TreebayAdMapper mapper;

    public void setItemUrlTemplate(String itemUrlTemplate) {
        this.itemUrlTemplate = itemUrlTemplate;
    }

    /**
     * Its {itemId} token is replaced by the ad id. While this is null or empty, loadAdDetails
     * reports unavailable without making a request.
     */
    private String itemUrlTemplate;

    private String query;
    /** Status of the current search */
    private Status status = Status.IDLE;

    /**
     * Replaced by each successful search and cleared by a new query or by reset.
     */
    private List<TreebayAd> ads = new ArrayList<>();

    public TreebayRepository(ApiServiceProvider api, TreebayAdMapper mapper) {
        this.api = api;
        this.mapper = mapper;
    }

    public static TreebayRepository getInstance() {
        if (instance == null) {
            instance = new TreebayRepository();
        }
        return instance;
    }

    private TreebayRepository() {
        this(new ApiServiceProvider(), new TreebayAdMapper());
    }

    public void loadAdDetails(TreebayAd ad, AdDetailsLoader.Listener listener) {
        if(!TextUtils.isEmpty(itemUrlTemplate)) {
            // Only an ad whose details were already loaded counts as a hit, so a listed ad without
            // details still triggers a request.
            TreebayAd loadedAd = findLoadedAd(ad.getId());
            if(loadedAd != null) {
                listener.onAdDetailsRetrieved(loadedAd);
            } else {
                // Example: template "/item/{itemId}" with id "42" gives "/item/42".
                String itemUrl = buildItemUrl(ad.getId());
                Call<RawTreebayAd> call = api.getService().getTreebayItem(itemUrl);
                // The listener is answered later through AdDetailsCallback, which holds it only
                // weakly.
                call.enqueue(new AdDetailsCallback(ad, listener));
            }
        } else {
            listener.onError(ApiErrors.unavailable());
        }
    }

    private String buildItemUrl(String itemId) {
        return itemUrlTemplate.replace("{itemId}", itemId);
    }

    public void search(String query) {
        // Repeating the current query does nothing, so a running or finished search is reused.
        // query must be non-null because equals is called on it.
        if(!query.equals(this.query)) {
            status = Status.LOADING;
            this.query = query;
            ads.clear();
            // Sticky results from the previous query are removed so that late subscribers do not
            // see stale ads or errors.
            EventBus.getDefault().removeStickyEvent(TreebayAdsLoadedEvent.class);
            EventBus.getDefault().removeStickyEvent(TreebayLoadErrorEvent.class);
            // Captured so that the callbacks can tell whether the repository has moved on to
            // another query.
            final String searchQuery = query;
            Call<RawTreebaySearchResult> call = api.getService().getTreebaySearch(query);
            call.enqueue(new ApiCallback<RawTreebaySearchResult>() {
                @Override
                public void onSuccess(RawTreebaySearchResult rawTreebaySearchResult) {
                    // Drops replies from a superseded search. If search("a") and then search("b")
                    // run, the late reply for "a" is ignored, and after reset every pending reply
                    // is ignored.
                    if (!searchQuery.equals(TreebayRepository.this.query)) return;
                    ads = mapper.toAds(rawTreebaySearchResult);
                    // An empty mapped list gives UNFILLED rather than LOADED.
                    status = ads.size() > 0 ? Status.LOADED : Status.UNFILLED;
                    EventBus.getDefault().postSticky(new TreebayAdsLoadedEvent(ads));
                }

                @Override
                public void onFailure() {
                    if (!searchQuery.equals(TreebayRepository.this.query)) return;
                    status = Status.ERROR;
                    EventBus.getDefault().postSticky(new TreebayLoadErrorEvent());
                }
            });
        }
    }

    public Status getStatus() {
        return status;
    }

    private TreebayAd findLoadedAd(String id) {
        // Scans only the latest search's ads, matching on both id and the details-loaded flag.
        for(TreebayAd ad : ads) {
            if(ad.getId().equals(id) && ad.getDetailsLoaded()) {
                return ad;
            }
        }
        return null;
    }

    public void reset() {
        ads.clear();
        // With the template cleared, loadAdDetails reports unavailable until setItemUrlTemplate is
        // called again.
        itemUrlTemplate = null;
        // With query null, the next search always runs, and pending callbacks see a mismatch.
        query = null;
        status = Status.IDLE;
        EventBus.getDefault().removeStickyEvent(TreebayAdsLoadedEvent.class);
        EventBus.getDefault().removeStickyEvent(TreebayLoadErrorEvent.class);
    }

    public TreebayAd getAd(int index) {
        // An index at or beyond the list size gives null.
        return ads != null && ads.size() > index ? ads.get(index) : null;
    }

    public String getAdId(TreebayAdPlaceholder placeholder) {
        TreebayAd ad = getAd(placeholder.getIndex());
        return ad != null ? ad.getId() : null;
    }

    /**
     * Completes a details request. On success it copies the raw fields into the same ad object it
     * was given and marks it loaded, so findLoadedAd can later return that object if it is in ads.
     */
    private class AdDetailsCallback extends ApiCallback<RawTreebayAd> {
        private final TreebayAd ad;
        /**
         * Held weakly so that a pending request does not keep the listener alive. If the listener
         * has been collected, the result is discarded and the ad stays unchanged.
         */
        private final WeakReference<AdDetailsLoader.Listener> listenerRef;

        public AdDetailsCallback(TreebayAd ad, AdDetailsLoader.Listener listener) {
            this.ad = ad;
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        protected void onSuccess(RawTreebayAd rawTreebayAd) {
            AdDetailsLoader.Listener listener = listenerRef.get();
            if(listener != null) {
                // Details are applied only while a listener is still present.
                mapper.applyDetails(rawTreebayAd, ad);
                ad.setDetailsLoaded(true);
                listener.onAdDetailsRetrieved(ad);
            }
        }

        @Override
        protected void onFailure() {
            AdDetailsLoader.Listener listener = listenerRef.get();
            if(listener != null) {
                listener.onError(ApiErrors.requestFailed());
            }
        }
    }
}
