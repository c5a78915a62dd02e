/*
 * Registers on the default EventBus between onStart and onStop, so a subclass can hear its ad
 * event and pass the ad to load. load swaps the current DfpAd for the new one and destroys the
 * old. On success the listener puts the ad's view in ad_frame and reveals the layout; on failure
 * it hides the layout and destroys the ad. onDestroyView also destroys the ad, so no ad outlives
 * the view.
 */
package com.ebay.app.externalAds.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.externalAds.events.AdEvent;
import com.ebay.app.externalAds.models.DfpAd;
import com.ebay.app.externalAds.models.SponsoredAd;

import org.greenrobot.eventbus.EventBus;

/**
 * A DFP ad slot that loads on its event: hidden until its ad has loaded, hidden again when the ad
 * fails or is closed.
 */
public class BaseAdFragment<T extends AdEvent> extends BaseFragment {
    protected ViewGroup adLayout;
    /**
     * The ad now loading or shown. It is null before the first load and after destroyAd, which is
     * how a new request is told apart from a repeat.
     */
    private DfpAd ad;

    protected int getLayoutId() {
        return R.layout.ad_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adLayout = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // Starts gone, so an empty slot takes no space until onAdLoaded calls showBanner.
        adLayout.setVisibility(View.GONE);
        return adLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        destroyAd();
        super.onDestroyView();
    }

    /** Loads the ad of an event; the same ad delivered again (as its own type and as an AdEvent) loads once. */
    protected void load(Context context, DfpAd request) {
        if (request == ad) {
            return;
        }
        destroyAd();
        ad = request;
        ad.setListener(new SponsoredAd.AdListener.AdListenerAdapter() {
            @Override
            public void onAdLoaded(SponsoredAd loaded) {
                if (adLayout != null) {
                    ViewGroup frame = adLayout.findViewById(R.id.ad_frame);
                    // Clears any earlier ad view, so the frame holds one ad at a time.
                    frame.removeAllViews();
                    frame.addView(loaded.getAdView());
                    showBanner();
                }
            }

            @Override
            public void onAdFailedToLoad(SponsoredAd failed) {
                closeAd();
            }
        });
        ad.load();
    }

    public void showBanner() {
        adLayout.setVisibility(View.VISIBLE);
    }

    protected void closeAd() {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        destroyAd();
    }

    private void destroyAd() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
