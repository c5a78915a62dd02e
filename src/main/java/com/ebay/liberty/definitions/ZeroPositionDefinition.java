/*
 * Places an ad at row 0, above the first result; the search parameters passed in are not used.
 */
package com.ebay.liberty.definitions;

import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.definitions.adInsertion.RowBasedAdPositionDefinition;

/** The ad above the first result. */
public class ZeroPositionDefinition extends RowBasedAdPositionDefinition {
    public ZeroPositionDefinition(SearchParameters parameters) {
        super(0);
    }
}
