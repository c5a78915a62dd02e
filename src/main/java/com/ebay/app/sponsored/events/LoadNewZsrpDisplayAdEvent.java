package com.ebay.app.sponsored.events;

import com.ebay.app.search.models.SearchParameters;

/** The display ad of a search that found nothing. */
public class LoadNewZsrpDisplayAdEvent extends LoadSponsoredAdEvent {
    public LoadNewZsrpDisplayAdEvent(int adPosition, SearchParameters searchParameters) {
        super(searchParameters, null, adPosition, searchParameters);
    }
}
