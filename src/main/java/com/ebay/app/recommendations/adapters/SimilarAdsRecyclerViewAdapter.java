/*
 * Shows at most maxAds of one ad's similar ads as cards. While resumed, it listens to the
 * repository and requests its ads. Each list delivered is cut to maxAds before it replaces the
 * adapter's data, and pause stops the listening.
 */
package com.ebay.app.recommendations.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.R;
import com.ebay.app.common.adapters.PausableAdapter;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.repositories.AdRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The similar ads of one ad, at most maxAds of them, from its repository: while resumed it hears the
 * repository and asks it for its ads.
 */
public class SimilarAdsRecyclerViewAdapter extends PausableAdapter {
    private final AdRepository mRepository;
    private final int mMaxAds;

    private final AdRepository.AdUpdatedListener mListener = new AdRepository.AdUpdatedListener.Adapter() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean fullSync) {
            // Keeps the first maxAds ads. For example, 12 ads with maxAds 4 keep the first 4, and
            // 2 ads keep both. subList is a view of the delivered list, so copying it into a new
            // ArrayList keeps the adapter's data separate from that list.
            setData(new ArrayList<>(ads.subList(0, Math.min(mMaxAds, ads.size()))));
        }
    };

    public SimilarAdsRecyclerViewAdapter(Context context, ItemClickListener listener, AdRepository repository,
                                         DisplayType displayType, int maxAds, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // The context must be an Activity, or this cast throws ClassCastException. The adapter
        // starts with an empty list and uses no activation mode.
        super((Activity) context, listener, new ArrayList<>(), displayType, ActivationMode.NONE, maxAds);
        mRepository = repository;
        mMaxAds = maxAds;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the adapter's own display type gets the ad_list_card layout; the base class builds
        // every other view type.
        if (viewType == getDisplayType().ordinal()) {
            return getClassifiedAdHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_list_card, parent, false), mItemInteractionListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void resume() {
        super.resume();
        // The listener is added before getAds so that a list delivered by this request reaches it.
        mRepository.addAdUpdatedListener(mListener);
        mRepository.getAds(false, false);
    }

    @Override
    public void pause() {
        // The listener is detached before the base pause, so no further lists update the data.
        mRepository.removeAdUpdatedListener(mListener);
        super.pause();
    }
}
