package com.ebay.app.search.map.repositories;

import com.ebay.app.browse.repositories.SearchRepository;

import java.util.HashMap;
import java.util.Map;

/** The active ads of one map cluster (an area of the map by geohash), in its category and query. */
public class ClusterAdRepository extends SearchRepository {
    private final ClusterAdSearchParameters mCluster;

    public ClusterAdRepository(ClusterAdSearchParameters cluster) {
        super(null);
        mCluster = cluster;
    }

    @Override
    protected Map<String, String> getSearchRequest() {
        Map<String, String> request = new HashMap<>();
        request.put("ad-status", "ACTIVE");
        request.put("categoryId", mCluster.getCategoryId());
        request.put("geohash", mCluster.getClusterId());
        if (mCluster.getSearchQuery() != null && !mCluster.getSearchQuery().isEmpty()) {
            request.put("q", mCluster.getSearchQuery());
        }
        return request;
    }
}
