/*
 * Base for full-list screens of ads recommended for one source ad id. The id is read from the
 * fragment arguments in onCreate, keys the repository taken from the subclass factory, and is
 * passed on in the details arguments. Clicks are tracked under an event name from the subclass
 * before the base click handling runs.
 */
package com.ebay.app.recommendations.fragments;

import android.os.Bundle;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.utils.AdItem;
import com.ebay.app.events.fragments.BaseAdListFragment;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.recommendations.activities.BaseRecommendedAdDetailsActivity;
import com.ebay.app.recommendations.adapters.RecommendedRecyclerViewAdapter;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;

public abstract class BaseRecommendedAdListFragment<R extends BaseRecommendedAdRepository> extends BaseAdListFragment<RecommendedRecyclerViewAdapter> {
    /**
     * Id of the ad the recommendations belong to; it stays null until onCreate assigns it.
     */
    protected String mId;

    @Override
    protected boolean shouldHideNoResultsSubText() {
        return true;
    }

    protected abstract BaseRecommendedAdRepositoryFactory<R> getBaseRecommendedAdRepositoryFactory();

    protected abstract Class<? extends BaseRecommendedAdDetailsActivity> getAdDetailsActivity();

    protected abstract String getOnClickEventName();

    @Override
    protected Bundle getAdDetailsArgs() {
        final Bundle args = new Bundle();
        args.putString("ID", mId);

        return args;
    }

    @Override
    protected AdRepository getRepository() {
        // Each call asks the factory for the repository of mId and sets its page size to 10.
        AdRepository repository = getBaseRecommendedAdRepositoryFactory().getRepository(mId);
        repository.setPageSize(10);
        return repository;
    }

    @Override
    protected AnalyticsTracker makeDimensions() {
        return new AnalyticsTracker();
    }

    @Override
    protected void onClick(int position) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        // Position is sent 1-based, so the first item (position 0) is tracked as position=1.
        tracker.addParam("position=" + (position + 1));
        tracker.trackEvent(getOnClickEventName());
        super.onClick(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses the ID argument when present and otherwise falls back to the ad id held by AdItem.
        // It is assigned before super.onCreate, so mId is already set while the base creation
        // runs.
        mId = getArguments().getString("ID", AdItem.getInstance().getAdId());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RecommendedRecyclerViewAdapter getAdRepoRecyclerViewAdapter(AdRepository repo,
                                          AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        return new RecommendedRecyclerViewAdapter(this, repo, displayType, activationMode);
    }
}
