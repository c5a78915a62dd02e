/*
 * Shows a sticky banner ad using the base fragment's loading. A StickyBannerEvent, received
 * directly or through the base AdEvent subscription, loads the event's request. The close button
 * posts a CloseBannerEvent, which this fragment also subscribes to and handles by closing the ad.
 * Showing the banner also posts a ShowBottomShadowEvent.
 */
package com.ebay.app.externalAds.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ebay.app.R;
import com.ebay.app.externalAds.events.AdEvent;
import com.ebay.app.externalAds.events.CloseBannerEvent;
import com.ebay.app.externalAds.events.ShowBottomShadowEvent;
import com.ebay.app.externalAds.events.StickyBannerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickyBannerFragment extends BaseAdFragment<StickyBannerEvent> {

    protected ImageView closeButton;

    /**
     * Forwards a base AdEvent to the StickyBannerEvent handler. Any other AdEvent subtype is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdEvent event) {
        if (event instanceof StickyBannerEvent) {
            onEventMainThread((StickyBannerEvent) event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class built no adLayout, no close button is wired up and the base root view
        // is returned as is.
        if (adLayout != null) {
            closeButton = adLayout.findViewById(R.id.close_sticky_banner);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through the bus rather than a direct call, so every
                    // CloseBannerEvent subscriber reacts, this fragment included.
                    EventBus.getDefault().post(new CloseBannerEvent());
                }
            });
        }
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        // This layout holds the close_sticky_banner button that onCreateView looks up.
        return R.layout.sticky_banner_fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StickyBannerEvent event) {
        load(event.getContext(), event.getAdRequest());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseBannerEvent event) {
        closeAd();
    }

    @Override
    public void showBanner() {
        super.showBanner();
        // Show shadow only when it is sticky banner
        EventBus.getDefault().post(new ShowBottomShadowEvent());
    }
}
