/*
 * Keeps one SearchRepository per distinct set of search parameters in a process-wide map, creating
 * it on first request and returning that same instance afterwards.
 */
package com.ebay.app.browse.repositories;

import com.ebay.app.search.models.SearchParameters;

import java.util.HashMap;
import java.util.Map;

/** One repository a search: the same parameters get the same repository back. */
public class SearchRepositoryFactory {
    /**
     * Keys rely on SearchParameters' equals and hashCode; entries are never removed, so a
     * repository lives as long as the process.
     */
    private static final Map<SearchParameters, SearchRepository> sRepositories = new HashMap<>();

    public SearchRepository create(SearchParameters searchParameters) {
        // The lock makes lookup and insert one step, so two threads asking for the same new search
        // get the same repository.
        synchronized (sRepositories) {
            SearchRepository repository = sRepositories.get(searchParameters);
            if (repository == null) {
                repository = new SearchRepository(searchParameters);
                sRepositories.put(searchParameters, repository);
            }
            return repository;
        }
    }
}
