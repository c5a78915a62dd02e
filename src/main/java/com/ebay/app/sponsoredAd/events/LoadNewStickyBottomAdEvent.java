package com.ebay.app.sponsoredAd.events;

import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent;

/** The ad stuck to the bottom of a search's results. */
public class LoadNewStickyBottomAdEvent extends LoadSponsoredAdEvent {
    public LoadNewStickyBottomAdEvent(SearchParameters searchParameters) {
        super(searchParameters, null, 0, searchParameters);
    }
}
