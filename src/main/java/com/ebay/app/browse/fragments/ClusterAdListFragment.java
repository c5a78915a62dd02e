package com.ebay.app.browse.fragments;

import com.ebay.app.listings.fragments.AdListFragment;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;

import java.util.HashMap;
import java.util.Map;

/** The ads of one map cluster (an area of the map, by geohash). */
public class ClusterAdListFragment extends AdListFragment {
    @Override
    protected Map<String, String> getSearchRequest() {
        ClusterAdSearchParameters cluster = getArguments().getParcelable("cluster_ad_search_parameters");
        Map<String, String> request = new HashMap<>();
        request.put("ad-status", "ACTIVE");
        request.put("categoryId", cluster.getCategoryId());
        request.put("geohash", cluster.getClusterId());
        if (cluster.getSearchQuery() != null && !cluster.getSearchQuery().isEmpty()) {
            request.put("q", cluster.getSearchQuery());
        }
        return request;
    }
}
