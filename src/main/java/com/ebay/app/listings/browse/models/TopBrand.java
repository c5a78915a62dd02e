package com.ebay.app.listings.browse.models;

/** A brand (a value of the category's brand attribute) a landing screen offers to browse. */
public class TopBrand {
    private final String name;

    public TopBrand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
