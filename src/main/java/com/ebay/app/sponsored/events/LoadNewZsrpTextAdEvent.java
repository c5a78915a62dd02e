package com.ebay.app.sponsored.events;

import com.ebay.app.search.models.SearchParameters;

/** The text ad of a search that found nothing. */
public class LoadNewZsrpTextAdEvent extends LoadSponsoredAdEvent {
    public LoadNewZsrpTextAdEvent(SearchParameters searchParameters) {
        super(searchParameters, null, 0, searchParameters);
    }
}
