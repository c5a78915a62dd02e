/*
 * Ad details screen whose repository is built fresh from the current searchParameters each time
 * getRepository is called.
 */
package com.ebay.app.search.activities;

import com.ebay.app.browse.repositories.SearchRepository;
import com.ebay.app.browse.repositories.SearchRepositoryFactory;

public class WidgetAdDetailsActivity extends SearchAdDetailsActivity {

    @Override
    public SearchRepository getRepository() {
        return new SearchRepositoryFactory().create(searchParameters);
    }
}
