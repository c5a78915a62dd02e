/*
 * Always hands out the grid variant of the similar-ads configuration, built with the given context
 * and repository.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;

import com.ebay.app.events.repositories.AdRepository;

public class SimilarAdsConfigFactory {

    public SimilarAdsConfig getConfig(Context context, AdRepository repository) {
        return new SimilarAdsGridConfig(context, repository);
    }

}
