package com.ebay.app.home.adapters;

import android.content.Context;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.recommendations.adapters.SimilarAdsRecyclerViewAdapter;

/** A stripe of at most maxAds cards of a repository's ads; while resumed it hears the repository. */
public class StripeAdapter extends SimilarAdsRecyclerViewAdapter {

    public StripeAdapter(Context context, BaseRecyclerViewAdapter.ItemClickListener listener, AdRepository repository, int maxAds) {
        super(context, listener, repository, DisplayType.HOME_SCREEN_STRIPE_IN_CARD, maxAds, null);
    }
}
