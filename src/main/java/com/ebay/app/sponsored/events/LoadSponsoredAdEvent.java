package com.ebay.app.sponsored.events;

import com.ebay.app.search.models.SearchParameters;

/**
 * Asks the sponsored slot of its type to load an ad: about the data of the page (its search or its
 * ad), at a position of the page.
 */
public class LoadSponsoredAdEvent {
    private final Object data;
    private final Object extraData;
    private final int adPosition;
    private final SearchParameters searchParameters;

    protected LoadSponsoredAdEvent(Object data, Object extraData, int adPosition, SearchParameters searchParameters) {
        this.data = data;
        this.extraData = extraData;
        this.adPosition = adPosition;
        this.searchParameters = searchParameters;
    }

    public Object getData() {
        return data;
    }

    public Object getExtraData() {
        return extraData;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }
}
