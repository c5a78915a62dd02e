/*
 * Lists the ads of one map cluster, whose search parameters come from the fragment's arguments.
 * The repository is looked up by those parameters, and a tap opens the cluster ad details screen
 * with the same parameters and the tapped position.
 */
package com.ebay.app.browse.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.browse.repositories.SearchRepository;
import com.ebay.app.listings.fragments.AdListFragment;
import com.ebay.app.search.map.activities.MapClusterAdDetailsActivity;
import com.ebay.app.search.map.repositories.ClusterAdRepositoryFactory;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;

/** The ads of one map cluster (an area of the map, by geohash). */
public class ClusterAdListFragment extends AdListFragment {
    private ClusterAdSearchParameters getCluster() {
        // Requires arguments holding this key; it is read again on every call rather than cached.
        return getArguments().getParcelable("cluster_ad_search_parameters");
    }

    @Override
    protected SearchRepository getRepository() {
        return ClusterAdRepositoryFactory.getInstance().getRepository(getCluster());
    }

    @Override
    protected Intent getAdDetailsIntent(int position) {
        Bundle args = new Bundle();
        // The details screen gets the cluster and position wrapped in an "args" bundle, not as
        // separate extras.
        args.putParcelable("cluster_ad_search_parameters", getCluster());
        args.putInt("position", position);
        return new Intent(getActivity(), MapClusterAdDetailsActivity.class).putExtra("args", args);
    }
}
