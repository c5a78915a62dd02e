package com.ebay.liberty.definitions;

import com.ebay.app.sponsoredAd.definitions.adInsertion.RowBasedAdPositionDefinition;

/** A display (DFP) row of the results. */
public class DfpPositionDefinition extends RowBasedAdPositionDefinition {
    public DfpPositionDefinition(int position) {
        super(position);
    }
}
