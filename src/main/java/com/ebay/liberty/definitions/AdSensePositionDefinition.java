package com.ebay.liberty.definitions;

import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.definitions.adInsertion.RowBasedAdPositionDefinition;

/** A text (AdSense, AdSense for Shopping) row of the results. */
public class AdSensePositionDefinition extends RowBasedAdPositionDefinition {
    public AdSensePositionDefinition(SearchParameters parameters, int position) {
        super(position);
    }
}
