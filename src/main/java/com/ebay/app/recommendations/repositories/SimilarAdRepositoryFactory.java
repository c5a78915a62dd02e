package com.ebay.app.recommendations.repositories;

import com.ebay.app.events.repositories.AdRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Factory to store and only create one {@link SimilarAdRepository} for an Ad; limits the number of repositories.
 */
public class SimilarAdRepositoryFactory extends BaseRecommendedAdRepositoryFactory<SimilarAdRepository> {

    /**
     * Limit shared by every factory instance, because the map and the id list are static.
     */
    private static final int MAXIMUM_NUMBER_OF_REPOSITORIES = 100;
    /**
     * Keyed by ad id. sIds keeps the same ids in creation order, and eviction follows that order.
     */
    private static HashMap<String, SimilarAdRepository> sSimilarAdRepositories = new HashMap<>(MAXIMUM_NUMBER_OF_REPOSITORIES);
    private static List<String> sIds = new ArrayList<>();
    private static final Object syncLock = new Object();

    public SimilarAdRepositoryFactory() {
        this(new SimilarAdRepositoryCreator());
    }

    private SimilarAdRepositoryFactory(SimilarAdRepositoryCreator similarAdRepositoryCreator) {
        super(similarAdRepositoryCreator);
    }

    /**
     * Gets an {@link AdRepository} for the Ad specified.
     *
     * @return {@link AdRepository} if we have a saved {@link AdRepository} for the Ad otherwise creates
     * and returns a brand new {@link AdRepository}.
     */
    @Override
    public SimilarAdRepository getRepository(String id) {
        if (sSimilarAdRepositories.containsKey(id)) {
            return sSimilarAdRepositories.get(id);
        }

        conditionallyTrimRepositories();
        createNewRepository(id);

        // The recursion ends at once, because the id was just stored.
        return getRepository(id);
    }

    private void conditionallyTrimRepositories() {
        synchronized (syncLock) {
            // Trims below the limit before inserting, so the count never exceeds 100. For example,
            // 100 stored ids drop to 99, and the new id brings the count back to 100. Removal is
            // oldest-created first, regardless of recent use.
            while (sIds.size() >= MAXIMUM_NUMBER_OF_REPOSITORIES) {
                String idToRemove = sIds.remove(0);
                if (idToRemove != null) {
                    AdRepository repository = sSimilarAdRepositories.remove(idToRemove);
                    if (repository != null) {
                        // An evicted repository is destroyed, not merely dropped from the map.
                        repository.destroy();
                    }
                }
            }
        }
    }

    private void createNewRepository(String id) {
        synchronized (syncLock) {
            sIds.add(id);
            sSimilarAdRepositories.put(id, mRecommendedAdRepositoryCreator.createRecommendedAdRepository(id));
        }
    }
}
