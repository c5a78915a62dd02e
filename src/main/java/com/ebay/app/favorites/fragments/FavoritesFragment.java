/*
 * Fills the base ad-list fragment's hooks for the favourites screen. Its ads come from the
 * FavoriteAdRepository singleton and are shown by a RecommendedRecyclerViewAdapter, and a tap
 * opens FavoritesAdDetailsActivity. Analytics get a new AnalyticsTracker on which this fragment
 * sets nothing, and the page is reported as "Favorites".
 */
package com.ebay.app.favorites.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.data.favorites.FavoriteAdRepository;
import com.ebay.app.events.fragments.BaseAdListFragment;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.favorites.activities.FavoritesAdDetailsActivity;
import com.ebay.app.recommendations.adapters.RecommendedRecyclerViewAdapter;

/** The user's favourite ads; a tap opens their details, which swipe over them. */
public class FavoritesFragment extends BaseAdListFragment<RecommendedRecyclerViewAdapter> {

    @Override
    protected AdRepository getRepository() {
        return FavoriteAdRepository.getInstance();
    }

    @Override
    protected RecommendedRecyclerViewAdapter getAdRepoRecyclerViewAdapter(AdRepository repo, AdListRecyclerViewAdapter.DisplayType displayType,
                                                                         BaseRecyclerViewAdapter.ActivationMode activationMode) {
        // The adapter gets this fragment, the repository, and the display and activation modes the
        // base class chose.
        return new RecommendedRecyclerViewAdapter(this, repo, displayType, activationMode);
    }

    @Override
    protected Class<? extends Activity> getAdDetailsActivity() {
        return FavoritesAdDetailsActivity.class;
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        // An empty Bundle: this screen passes no extra arguments to the details screen.
        return new Bundle();
    }

    @Override
    protected AnalyticsTracker makeDimensions() {
        return new AnalyticsTracker();
    }

    @Override
    public String gaPageName() {
        return "Favorites";
    }
}
