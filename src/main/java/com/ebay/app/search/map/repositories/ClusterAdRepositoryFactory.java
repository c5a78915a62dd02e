/*
 * A process-wide cache of cluster repositories, keyed by their search parameters. Asking twice
 * with equal parameters returns the same repository, so its loaded ads are shared. Entries are
 * only ever added.
 */
package com.ebay.app.search.map.repositories;

import java.util.HashMap;
import java.util.Map;

/** One repository a cluster: the cluster's list and its ad details share it. */
public class ClusterAdRepositoryFactory {
    private static final ClusterAdRepositoryFactory sInstance = new ClusterAdRepositoryFactory();
    private final Map<ClusterAdSearchParameters, ClusterAdRepository> mRepositories = new HashMap<>();

    public static ClusterAdRepositoryFactory getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so two callers asking for the same new key at once do not each create and store
     * a repository.
     */
    public synchronized ClusterAdRepository getRepository(ClusterAdSearchParameters parameters) {
        ClusterAdRepository repository = mRepositories.get(parameters);
        if (repository == null) {
            repository = new ClusterAdRepository(parameters);
            mRepositories.put(parameters, repository);
        }
        return repository;
    }
}
