/*
 * Holds search ad controllers in a headless retained fragment, keyed by a custom name, so loaded
 * ads and their bookkeeping outlive activity recreation. The constructor finds or adds the
 * fragment under a caller-given tag, and getSearchAdController reads a wrapper from the fragment's
 * map. Each SearchAdControllerWrapper tracks which positions have been filled, a FIFO of pending
 * listeners, and whether a load is running. fetchAds combines these to notify one pending listener
 * when ads remain and to start loadMoreAds as the ads run out. resetCacheOnRefresh swaps in an
 * empty map.
 */
package com.fenlelia.got.afsh_native.cache;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.fenlelia.got.afsh_native.AdSenseForShoppingNativeConfiguration;
import com.fenlelia.got.utils.logging.Logger;
import com.google.android.gms.ads.afsn.AdListener;
import com.google.android.gms.ads.afsn.SearchAdController;
import com.google.android.gms.ads.afsn.search.SearchAdRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class AdSenseForShoppingNativeCache {

    /**
     * Static, so every instance shares the tag of the last constructed cache, which
     * resetCacheOnRefresh uses.
     */
    private static String tag;
    private AdCacheRetainedFragment adCacheRetainedFragment;

    public AdSenseForShoppingNativeCache(Activity activity, String fragmentTag) {

        tag = fragmentTag;
        FragmentManager fm = activity.getFragmentManager();

        adCacheRetainedFragment =
                (AdCacheRetainedFragment) fm.findFragmentByTag(fragmentTag);
        // create the cache the first time the method is called
        if (adCacheRetainedFragment == null) {
            Logger.INSTANCE.v("AdSenseForShopping-Native", "creating fragment with tag= " + fragmentTag);
            adCacheRetainedFragment = new AdCacheRetainedFragment();
            // Attaches only while the activity is alive, since isDestroyed exists from API 17; if
            // skipped, the fragment is used unattached and is never retained.
            if (!activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
                fm.beginTransaction().add(adCacheRetainedFragment, fragmentTag).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        } else {
            Logger.INSTANCE.v("AdSenseForShopping-Native", "a fragment with tag= " + fragmentTag + ", already exists");
        }
    }

    public static class AdRequest {
        private final AdSenseForShoppingNativeConfiguration configuration;
        private final AdListener listener;

        AdRequest(AdSenseForShoppingNativeConfiguration configuration, AdListener listener) {
            this.configuration = configuration;
            this.listener = listener;
        }

        public AdSenseForShoppingNativeConfiguration getConfiguration() {
            return this.configuration;
        }

        public AdListener getListener() {
            return this.listener;
        }
    }

    public static class SearchAdControllerWrapper {
        private final SearchAdController searchAdController;
        private final SearchAdRequest searchAdRequest;
        private final String adUnitId;
        /**
         * Positions already given an ad; because this is a set, marking the same position twice
         * counts only once against the loaded total.
         */
        private final Set<Integer> populatedPositions = new HashSet<>();
        /**
         * Pending requests in arrival order; fetchAds serves at most one per call.
         */
        private final Queue<AdRequest> adRequest = new LinkedList<>();
        /**
         * Set by loadAds and loadMoreAds and cleared only by the two setters, so fetchAds starts
         * no new load in between.
         */
        private boolean isRequestInProgress = false;

        public SearchAdControllerWrapper(
                SearchAdController searchAdController,
                SearchAdRequest searchAdRequest,
                String adUnitId) {
            this.searchAdController = searchAdController;
            this.searchAdRequest = searchAdRequest;
            this.adUnitId = adUnitId;
        }

        public SearchAdRequest getSearchAdRequest() {
            return searchAdRequest;
        }

        /**
         * Loaded minus populated: 6 loaded ads with positions 0, 3 and 7 marked gives 3. Nothing
         * caps the result at zero.
         */
        public int getAdsRemaining() {
            return searchAdController.numAdsLoaded() - populatedPositions.size();
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public View createAdView() {
            return searchAdController.createAdView();
        }

        public void populateAdView(View adView, String customName) {
            searchAdController.populateAdView(adView, customName);
        }

        public void loadMoreAds() {
            isRequestInProgress = true;
            searchAdController.loadMoreAds();
        }

        public void loadAds(SearchAdRequest searchAdRequest) {
            isRequestInProgress = true;
            searchAdController.loadAds(searchAdRequest);
        }

        public SearchAdController getSearchAdController() {
            return searchAdController;
        }

        public void setRequestInProgress(boolean requestInProgress) {
            isRequestInProgress = requestInProgress;
        }

        public Set<Integer> getPopulatedPositions() {
            return populatedPositions;
        }

        public void addRequestInQueue(AdSenseForShoppingNativeConfiguration configuration, AdListener listener) {
            getRequestQueue().add(
                    new AdRequest(configuration, listener)
            );
        }

        public AdRequest getNextAdFromQueue() {
            return getRequestQueue().poll();
        }

        public Queue<AdRequest> getRequestQueue() {
            return adRequest;
        }

        public void setPopulatedPosition(Integer populatedPosition) {
            getPopulatedPositions().add(populatedPosition);
        }

        public int adsRemaining() {
            return getAdsRemaining();
        }

        /**
         * Forwards to setRequestInProgress, so it sets the flag rather than reading it.
         */
        public void isRequestInProgress(boolean requestInProgress) {
            setRequestInProgress(requestInProgress);
        }

        /**
         * Example with threshold 2: remaining 3 notifies the oldest queued listener and loads
         * nothing unless force is true; remaining 2 notifies and also loads; remaining 0 notifies
         * nobody and loads, since at most one is left. A load starts only if none is in progress.
         * A null force throws on unboxing, while the threshold is unboxed only when remaining is
         * positive.
         */
        public void fetchAds(Integer fetchAdsWhenRemainingEquals, Boolean force) {
            int adsRemaining = getAdsRemaining();

            if (adsRemaining > 0) {
                AdRequest nextAdFromQueue = getNextAdFromQueue();
                if (nextAdFromQueue != null) {
                    // Signals only the oldest pending listener; the rest wait for later fetchAds
                    // calls.
                    nextAdFromQueue.getListener().onAdLoaded();
                }
            }
            // fetch more when the remaining ads reach the threshold or at most one is left
            boolean fetchMoreAds = (adsRemaining > 0 && adsRemaining <= fetchAdsWhenRemainingEquals)
                    || adsRemaining <= 1;
            if (force || fetchMoreAds) {
                if (!isRequestInProgress) {
                    loadMoreAds();
                }
            }
        }
    }

    public static class AdCacheRetainedFragment extends Fragment {
        /**
         * Maps a custom name to its wrapper; a put with an existing name replaces the earlier
         * wrapper.
         */
        private Map<String, SearchAdControllerWrapper> searchAdControllerWrapperMap = new HashMap<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retains the instance across configuration changes, keeping the map and its loaded
            // controllers.
            setRetainInstance(true);
        }

        public SearchAdControllerWrapper getSearchAdControllerWrapperMap(String customName) {
            return searchAdControllerWrapperMap.get(customName);
        }

        public void putSearchAdControllerWrapperInMap(String customName, SearchAdControllerWrapper searchAdControllerWrapper) {
            this.searchAdControllerWrapperMap.put(customName, searchAdControllerWrapper);
        }

        /**
         * Assigns a new map instead of clearing the old one, so wrappers held elsewhere keep
         * working but are no longer found here.
         */
        public void resetSearchAdControllerWrapperMap() {
            this.searchAdControllerWrapperMap = new HashMap<>();
        }

    }

    public SearchAdControllerWrapper getSearchAdController(String customName) {
        return adCacheRetainedFragment.getSearchAdControllerWrapperMap(customName);
    }

    public AdCacheRetainedFragment getCacheInstance() {
        return adCacheRetainedFragment;
    }

    /**
     * Finds the fragment by the static tag, so only the fragment of the last constructed cache is
     * reset; if no fragment is found, nothing happens.
     */
    public static void resetCacheOnRefresh(final Activity activity) {
        AdCacheRetainedFragment fragment =
                (AdCacheRetainedFragment)
                        activity.getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            fragment.resetSearchAdControllerWrapperMap();
        }
    }
}
