/*
 * Listens for AdRepository's ads list and, if the My Ads screen still exists, asks it on the UI
 * thread to rebuild its options menu.
 */
package com.ebay.app.myAds.activities;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.repositories.AdRepository;

import java.lang.ref.WeakReference;
import java.util.List;

/** Updates My Ads' menu once the user's ads are (re)loaded. */
class AdRefreshListener extends AdRepository.AdUpdatedListener.Adapter {
    /**
     * Held weakly so this listener does not keep a closed screen in memory; get() returns null
     * once it is collected.
     */
    private final WeakReference<MyAdsActivity> mActivity;

    AdRefreshListener(MyAdsActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean fullSync) {
        MyAdsActivity activity = mActivity.get();
        if (activity != null) {
            activity.runOnUiThread(activity::invalidateOptionsMenu);
        }
    }
}
