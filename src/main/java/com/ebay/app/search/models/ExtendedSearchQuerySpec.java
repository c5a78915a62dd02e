package com.ebay.app.search.models;

/**
 * What a search was widened to when it found too few ads: the label to show and the distance.
 */
public class ExtendedSearchQuerySpec {
    private final String mLabel;
    private final String mDistance;

    public ExtendedSearchQuerySpec(String label, String distance) {
        mLabel = label;
        mDistance = distance;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getDistance() {
        return mDistance;
    }
}
