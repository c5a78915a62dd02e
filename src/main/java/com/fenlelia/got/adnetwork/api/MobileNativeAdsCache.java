/*
 * Caches native ad entries per list position inside a headless retained fragment, so they outlive
 * activity recreation. The constructor finds or adds that fragment under a caller-given tag. The
 * other methods work on the fragment's two structures: a queue of received entries not yet placed,
 * and a position-to-entry map. getAdForPosition moves the head of the queue into the map the first
 * time a position is requested. Both resets empty the queue and null the map, and the next lookup
 * rebuilds the map.
 */
package com.fenlelia.got.adnetwork.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class MobileNativeAdsCache {

    /**
     * Static and shared by every instance: it holds the tag of the last constructed cache, which
     * resetCacheOnRefresh uses.
     */
    private static String tag;
    private AdCacheRetainedFragment<AdData> adCacheRetainedFragment;

    public MobileNativeAdsCache(Activity activity, String fragmentTag) {

        FragmentManager fm = activity.getFragmentManager();
        tag = fragmentTag;

        adCacheRetainedFragment =
                (AdCacheRetainedFragment<AdData>) fm.findFragmentByTag(fragmentTag);
        // create the cache the first time the method is called
        if (adCacheRetainedFragment == null) {
            Log.i("MobileNativeAdsCache", "creating fragment with tag= " + fragmentTag);
            adCacheRetainedFragment = new AdCacheRetainedFragment<>();
            // Adds the fragment only while the activity is alive; isDestroyed exists from API 17,
            // so older versions check isFinishing alone. Otherwise the fragment stays unattached
            // and is never retained.
            if (!activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
                fm.beginTransaction().add(adCacheRetainedFragment, fragmentTag).commitAllowingStateLoss();
                // Applies the add now, so findFragmentByTag with this tag finds the fragment
                // immediately.
                fm.executePendingTransactions();
            }
        } else {
            Log.i("MobileNativeAdsCache", "a fragment with tag= " + fragmentTag + ", already exists");
        }
    }

    // Main RetainedFragment that stores the cached ads plus ad descriptions
    public static class AdCacheRetainedFragment<T> extends Fragment {

        /**
         * Null at first and after each reset; getAdForPosition then creates a ConcurrentHashMap
         * when entries are queued.
         */
        private Map<Integer, T> adsCache;
        private Queue<AdData> availableAds = new LinkedList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this instance across configuration changes, so both structures survive
            // activity recreation.
            setRetainInstance(true);
        }

        Map<Integer, T> getAdsCache() {
            return adsCache;
        }

        void setAdsCache(ConcurrentHashMap<Integer, T> hashMap) {
            this.adsCache = hashMap;
        }

        Queue<AdData> getAvailableAds() {
            return availableAds;
        }

        void setAvailableAds(LinkedList<AdData> linkedList) {
            this.availableAds = linkedList;
        }

    }

    /**
     * Example: with map {0: A} and queue [B, C], asking for 5 binds B to 5 and returns it, and
     * asking for 5 again returns B while C stays queued. When the map exists but is empty, the
     * result is null.
     */
    @SuppressWarnings("ConstantConditions")
    public AdData getAdForPosition(int adPosition) {
        // if an ad for the current position exists in the cache, return it
        if (adCacheRetainedFragment.getAdsCache() != null
                && !adCacheRetainedFragment.getAdsCache().isEmpty()
                && adCacheRetainedFragment.getAdsCache().containsKey(adPosition))
            return adCacheRetainedFragment.getAdsCache().get(adPosition);

            // if the cached ads for the current position are exhausted, get from the list the
        // recently
        // received ads
        else if (adCacheRetainedFragment.getAdsCache() != null
                && !adCacheRetainedFragment.getAdsCache().isEmpty()
                && !adCacheRetainedFragment.getAdsCache().containsKey(adPosition)
                && (!adCacheRetainedFragment.getAvailableAds().isEmpty())) {
            dequeueAdFromRecentlyReceived(adPosition);
            return adCacheRetainedFragment.getAdsCache().get(adPosition);
        } else if (adCacheRetainedFragment.getAdsCache() == null
                && adCacheRetainedFragment.getAvailableAds() != null
                && (!adCacheRetainedFragment.getAvailableAds().isEmpty())) {
            //re-init adsCache
            adCacheRetainedFragment.setAdsCache(new ConcurrentHashMap<Integer, AdData>());
            dequeueAdFromRecentlyReceived(adPosition);
            return adCacheRetainedFragment.getAdsCache().get(adPosition);
        }

        return null;
    }


    public boolean hasAdTypeInCache(AdDataType adDataType) {
        if (adCacheRetainedFragment.getAvailableAds() != null
                && (!adCacheRetainedFragment.getAvailableAds().isEmpty())) {
            for (AdData adData : adCacheRetainedFragment.getAvailableAds()) {
                if (adData.getAdType() == adDataType) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasAdInPosition(Integer position) {
        return position != null
                && adCacheRetainedFragment.getAdsCache() != null
                && !adCacheRetainedFragment.getAdsCache().isEmpty()
                && adCacheRetainedFragment.getAdsCache().containsKey(position);
    }

    private void dequeueAdFromRecentlyReceived(int adPosition) {
        AdData adDesc = adCacheRetainedFragment.getAvailableAds().poll();
        if (adDesc != null) {
            adCacheRetainedFragment.getAdsCache().put(adPosition, adDesc);
        }
    }

    // Update the list of recently available ads descriptions (updated each time a refresh is done)
    public void setRecentlyReceivedAds(LinkedList<AdData> recentlyReceivedAds) {
        // Replaces the queue, dropping entries from the previous list that were not yet placed;
        // entries already bound to positions stay.
        adCacheRetainedFragment.setAvailableAds(recentlyReceivedAds);
    }

    @SuppressWarnings("unchecked")
    public static void resetCacheOnRefresh(final Activity activity) {
        // Looks up the fragment by the static tag, so only the fragment of the last constructed
        // cache is reset; if no fragment is found, nothing happens.
        AdCacheRetainedFragment fragment =
                (AdCacheRetainedFragment)
                        activity.getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            fragment.setAvailableAds(new LinkedList<AdData>());
            // Nulling rather than clearing lets the next lookup with queued entries take the
            // branch that recreates the map.
            fragment.setAdsCache(null);
        }
    }

    public void resetCache() {
        if (adCacheRetainedFragment != null) {
            adCacheRetainedFragment.setAvailableAds(new LinkedList<AdData>());
            adCacheRetainedFragment.setAdsCache(null);
        }
    }
}
