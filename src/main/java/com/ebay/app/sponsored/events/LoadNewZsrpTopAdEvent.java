package com.ebay.app.sponsored.events;

import com.ebay.app.search.models.SearchParameters;

/** The top ad of a search that found nothing, about its keyword. */
public class LoadNewZsrpTopAdEvent extends LoadSponsoredAdEvent {
    public LoadNewZsrpTopAdEvent(SearchParameters searchParameters, String keyword) {
        super(searchParameters, keyword, 0, searchParameters);
    }

    public String getKeyword() {
        return (String) getExtraData();
    }
}
