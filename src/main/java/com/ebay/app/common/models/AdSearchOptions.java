package com.ebay.app.common.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Sort orders a search result offers.
 */
public class AdSearchOptions {
    private final List<String> mSortTypes = new ArrayList<>();

    public List<String> getSortTypes() {
        return mSortTypes;
    }
}
