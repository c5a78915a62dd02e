/*
 * Receives the ad details requested for a map selection. On success it hides the progress bar,
 * records the ad as the activity's selection, replaces the adapter's contents with that one ad and
 * expands the holder under the map. On error it only hides the progress bar.
 */
package com.ebay.app.search.map.activities;

import com.ebay.app.common.adDetails.AdDetailsClient;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;

import java.lang.ref.WeakReference;

/** Shows the ad selected on the map under it once its details arrive. */
class AdDetailsLoadedCallback implements AdDetailsClient.Callback {
    /**
     * Held weakly so a pending request does not keep a closed activity alive. Once the activity is
     * collected, both callbacks do nothing.
     */
    private final WeakReference<MapSearchActivity> mActivity;

    AdDetailsLoadedCallback(MapSearchActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        MapSearchActivity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.hideProgressBar();
            activity.selectedAd = ad;
            // Clearing first keeps the card list at exactly this one ad.
            activity.adapter.removeAllAds();
            activity.adapter.add(ad);
            activity.expandAdHolder();
        }
    }

    @Override
    public void onError(ApiError error) {
        MapSearchActivity activity = mActivity.get();
        if (activity != null) {
            activity.hideProgressBar();
        }
    }
}
