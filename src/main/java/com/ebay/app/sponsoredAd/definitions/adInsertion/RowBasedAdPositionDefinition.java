package com.ebay.app.sponsoredAd.definitions.adInsertion;

/** A sponsored row of a result list: the row it goes to. */
public abstract class RowBasedAdPositionDefinition {
    private final int position;

    protected RowBasedAdPositionDefinition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
