/*
 * Shows ad details backed by a search repository built from the search parameters in the
 * arguments. They are read before super.onCreate so they are set before the base class runs, and
 * each getRepository call builds a new repository from them.
 */
package com.ebay.app.search.activities;

import android.os.Bundle;

import com.ebay.app.browse.repositories.SearchRepository;
import com.ebay.app.browse.repositories.SearchRepositoryBuilder;
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.search.models.SearchParameters;

public class SearchAdDetailsActivity extends AdDetailsBaseActivity {
    protected SearchParameters searchParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        searchParameters = (SearchParameters) getArguments().getParcelable("search-parameters");
        super.onCreate(savedInstanceState);
    }

    @Override
    public SearchRepository getRepository() {
        return new SearchRepositoryBuilder().withSearchParameters(searchParameters);
    }
}
