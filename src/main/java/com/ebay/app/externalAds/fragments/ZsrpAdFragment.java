/*
 * Loads the ZSRP ad from the context and ad request carried by a ZsrpAdEvent. Events posted as the
 * base AdEvent type are cast and sent to the same handler.
 */
package com.ebay.app.externalAds.fragments;

import com.ebay.app.externalAds.events.AdEvent;
import com.ebay.app.externalAds.events.ZsrpAdEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This fragment is used to represents the ad in the ZSRP
 */
public class ZsrpAdFragment extends BaseAdFragment<ZsrpAdEvent> {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdEvent event) {
        onEventMainThread((ZsrpAdEvent) event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZsrpAdEvent event) {
        load(event.getContext(), event.getAdRequest());
    }

}
