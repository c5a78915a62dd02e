/*
 * Shows ad details for the listings in one map cluster, reading them from a repository picked by
 * cluster search parameters. The repository is built the first time it is requested, from the
 * parcelable in the arguments, and is reused after that. Fixed tracking names identify the page
 * and its gallery zoom.
 */
package com.ebay.app.search.map.activities;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.search.map.repositories.ClusterAdRepository;
import com.ebay.app.search.map.repositories.ClusterAdRepositoryFactory;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;

/**
 * This activity displays the details of the listings within a specific
 * ClusterAdSearchParameters.
 */

public class MapClusterAdDetailsActivity extends AdDetailsBaseActivity {

    private ClusterAdRepository repository;

    private ClusterAdSearchParameters clusterAdSearchParameters;


    //*****************************************************************
    // TRACKING
    //*****************************************************************

    @Override
    protected String getPageName() {
        return "MapVIP";
    }

    @Override
    protected String getGaEventCategoryForZoomImage() {
        return "MapVIPGallery";
    }

    //*****************************************************************
    // OVERRIDES
    //*****************************************************************

    @Override
    public AdRepository getRepository() {
        // The repository is built only once: later calls return the cached one and do not read the
        // arguments again.
        if (repository == null) {
            clusterAdSearchParameters = getArguments().getParcelable("cluster_ad_search_parameters");
            repository = ClusterAdRepositoryFactory.getInstance().getRepository(clusterAdSearchParameters);
        }
        return repository;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
