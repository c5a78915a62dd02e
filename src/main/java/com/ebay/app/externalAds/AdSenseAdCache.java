package com.ebay.app.externalAds;

import android.content.Context;
import android.view.ViewGroup;

import com.ebay.app.externalAds.models.AdSenseAdLoader;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Cache that preloads AdSense ads and hands them out on request.
 */
public class AdSenseAdCache {
    protected Context context;

    protected enum Status {
        IDLE, LOADING, LOADED, ERROR
    }

    Status status = Status.IDLE;
    Queue<AdSenseAdLoader> readyAds = new LinkedList<>();
    private CacheAdListener adListener;
    private ViewGroup container;
    private int adSize;
    DynamicHeightSearchAdRequest request;
    AdRequestCallback pendingListener;
    AdSenseAdLoader loadingAd;

    public AdSenseAdCache(Context context, ViewGroup container, DynamicHeightSearchAdRequest request, int adSize) {
        this.context = context;
        this.container = container;
        this.request = request;
        this.adSize = adSize;
        adListener = new CacheAdListener();
        fillCache();
    }

    /**
     * Query the cache to check if it is filled and if needed initiate a background load.
     */
    public void fillCache() {
        // Starts at most one load per call. Each successful load calls this again, so the queue
        // fills one ad at a time up to three.
        if (readyAds.size() < 3) {
            loadNewAd();
        }
    }

    void loadNewAd() {
        status = Status.LOADING;
        AdSenseAdLoader ad = createAd();
        ad.setUp(adListener, container, getAdSize());
        ad.load();
        // The load listener reads this field when the load finishes. It either hands the ad to the
        // waiting caller or queues it.
        loadingAd = ad;
    }

    protected AdSenseAdLoader createAd() {
        return new AdSenseAdLoader(context, request);
    }

    private int getAdSize() {
        return adSize;
    }

    /**
     * Fetch a {@link AdSenseAdLoader} from the cache. If no item is present it will call {@link
     * AdRequestCallback#onNoAd()}. While an ad is loading the listener is kept and notified once
     * the load finishes.
     *
     * @param listener A watcher for the request.
     */
    public void fetchAd(AdRequestCallback listener) {
        // While a load is running, the caller is kept instead of being told there is no ad. Only
        // one caller can wait: a later fetch replaces an earlier waiting one.
        if (status != Status.LOADING) {
            AdSenseAdLoader ad = readyAds.poll();
            if (ad != null) {
                listener.onAdReady(ad);
            } else {
                listener.onNoAd();
            }
            // Taking an ad may leave fewer than three, so a refill is started.
            fillCache();
        } else {
            pendingListener = listener;
        }
    }

    private class CacheAdListener extends AdSenseAdLoader.AdLoadListener {
        @Override
        public void onAdLoaded() {
            status = Status.LOADED;
            // A waiting caller gets the new ad directly, so that ad is never queued.
            if (pendingListener != null) {
                pendingListener.onAdReady(loadingAd);
                pendingListener = null;
            } else {
                readyAds.offer(loadingAd);
            }
            loadingAd = null;
            fillCache();
        }

        @Override
        public void onAdFailedToLoad(int error) {
            // If a listener is waiting for the ad, tell it that no ad is available
            if (pendingListener != null) {
                pendingListener.onNoAd();
                pendingListener = null;
            }
            // Leaving LOADING lets the next fetchAd answer at once. That fetchAd then calls
            // fillCache, which starts a new load.
            status = Status.ERROR;
        }
    }

    public interface AdRequestCallback {
        /**
         * Notifies user that the ad fetched is ready.
         *
         * @param adSenseAd The ad present in the cache.
         */
        void onAdReady(AdSenseAdLoader adSenseAd);

        /**
         * Notifies user that the ad fetched is not ready.
         */
        void onNoAd();
    }
}
