/*
 * Gets a search's repository through SearchRepositoryFactory, so callers with equal parameters
 * share one repository instead of each creating its own.
 */
package com.ebay.app.browse.repositories;

import com.ebay.app.search.models.SearchParameters;

/** Gives the repository of a search. */
public class SearchRepositoryBuilder {
    public SearchRepository withSearchParameters(SearchParameters searchParameters) {
        return new SearchRepositoryFactory().create(searchParameters);
    }
}
