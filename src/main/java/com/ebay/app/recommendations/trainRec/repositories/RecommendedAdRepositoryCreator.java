/*
 * Builds a new TrainRec RecommendedAdRepository for each id it is given. The base creator asks for
 * one when the factory has none cached.
 */
package com.ebay.app.recommendations.trainRec.repositories;

import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryCreator;

public class RecommendedAdRepositoryCreator extends BaseRecommendedAdRepositoryCreator<RecommendedAdRepository> {

    @Override
    public RecommendedAdRepository createRecommendedAdRepository(String id) {
        return new RecommendedAdRepository(id);
    }

}
