package com.ebay.app.recommendations.activities;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;

/**
 * Details of the ads recommended for one source ad (its id is the "ID" argument): the ad at
 * "position" of that ad's recommendations, swiping through them.
 */
public abstract class BaseRecommendedAdDetailsActivity extends AdDetailsBaseActivity {

    protected abstract BaseRecommendedAdRepositoryFactory getRepositoryFactory();

    @Override
    public AdRepository getRepository() {
        return getRepositoryFactory().getRepository(getArguments().getString("ID"));
    }
}
