/*
 * Carries a category's post metadata to subscribers; PostAdDetailsFragment posts it from
 * showSpokes whenever it has metadata.
 */
package com.ebay.app.postAd.events;

import com.ebay.app.common.categories.models.CategoryPostMetadata;

/** The post metadata of the ad's category arrived. */
public class PostMetadataFetchSuccessEvent {
    private final CategoryPostMetadata mMetadata;

    public PostMetadataFetchSuccessEvent(CategoryPostMetadata metadata) {
        mMetadata = metadata;
    }

    public CategoryPostMetadata getMetadata() {
        return mMetadata;
    }
}
