package com.belrevex.commercialsdk.dfp_prebid.prebid;

/** A Prebid bidder of a configuration. */
public class Bidder {
    private final String name;

    public Bidder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
