/*
 * Keeps TrainRec repositories in static maps shared by every factory instance, so any screen
 * asking for the same id gets the same repository. The maps hold at most 100 repositories. When a
 * new id would go past the limit, the oldest repositories are removed first, in creation order,
 * and destroyed.
 */
package com.ebay.app.recommendations.trainRec.repositories;

import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendedAdRepositoryFactory extends BaseRecommendedAdRepositoryFactory<RecommendedAdRepository> {

    private static final int MAXIMUM_NUMBER_OF_REPOSITORIES = 100;
    /**
     * Records ids in creation order so trimming can remove the oldest first.
     */
    private static List<String> sIds = new ArrayList<>();
    private static HashMap<String, RecommendedAdRepository> sRecommendedAdRepositories =
            new HashMap<>(MAXIMUM_NUMBER_OF_REPOSITORIES);
    private static final Object syncLock = new Object();

    public RecommendedAdRepositoryFactory() {
        this(new RecommendedAdRepositoryCreator());
    }

    private RecommendedAdRepositoryFactory(RecommendedAdRepositoryCreator repositoryCreator) {
        super(repositoryCreator);
    }

    @Override
    public RecommendedAdRepository getRepository(String id) {
        // A cache hit returns the existing repository without changing its place in the eviction
        // order.
        if (sRecommendedAdRepositories.containsKey(id)) {
            return sRecommendedAdRepositories.get(id);
        } else {
            conditionallyTrimRepositories();
            createNewRepository(id);
            // Calls itself once to read back the repository that createNewRepository just stored.
            return getRepository(id);
        }
    }

    private void conditionallyTrimRepositories() {
        synchronized (syncLock) {
            // For example, with 100 ids held, a new id removes and destroys the oldest repository.
            // The count drops to 99, and after the new one is added it is back to 100.
            while (sIds.size() >= MAXIMUM_NUMBER_OF_REPOSITORIES) {
                String id = sIds.remove(0);
                if (id != null) {
                    RecommendedAdRepository removedRepository = sRecommendedAdRepositories.remove(id);
                    if (removedRepository != null) {
                        removedRepository.destroy();
                    }
                }
            }
        }
    }

    private void createNewRepository(String id) {
        synchronized (syncLock) {
            // The id list and the map are updated together under syncLock, so they stay in step.
            sIds.add(id);
            sRecommendedAdRepositories.put(id, mRecommendedAdRepositoryCreator.createRecommendedAdRepository(id));
        }
    }
}
