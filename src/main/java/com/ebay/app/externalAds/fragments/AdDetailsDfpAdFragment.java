/*
 * Shows a DFP ad on the ad details page. A sticky DfpAdEvent, received directly or through the
 * base AdEvent subscription, is passed to the inherited load and then removed from the bus, so one
 * posted request is loaded once. The view set up by the base class gets an 8dp bottom margin just
 * before it is first drawn.
 */
package com.ebay.app.externalAds.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ebay.app.externalAds.events.AdEvent;
import com.ebay.app.externalAds.events.DfpAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This fragment is used in the Ad Details page to display DFP ads.
 */
public class AdDetailsDfpAdFragment extends BaseAdFragment<DfpAdEvent> {

    /**
     * Forwards a base AdEvent to the DfpAdEvent handler. Any other AdEvent subtype is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdEvent event) {
        // The instanceof check makes sure other AdEvent subtypes reach neither the cast nor load.
        if (event instanceof DfpAdEvent) {
            onEventMainThread((DfpAdEvent) event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The listener removes itself on its first call, so the margin is set once, at a point
        // where the view is attached and has layout params.
        adLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                adLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                // Set a margin
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adLayout.getLayoutParams();
                // Params can be null when the view has no parent yet; then the margin is left
                // unchanged.
                if (params != null) {
                    // Converts 8dp to pixels using the screen density; for example, a density of
                    // 2.0 gives 16 pixels.
                    int m = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            8, getResources().getDisplayMetrics());
                    params.bottomMargin = m;
                }

                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

        return adLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(DfpAdEvent event) {
        load(event.getContext(), event.getAdRequest());
        // Clears the sticky copy so a later registration does not load the same request again.
        EventBus.getDefault().removeStickyEvent(DfpAdEvent.class);
    }
}
