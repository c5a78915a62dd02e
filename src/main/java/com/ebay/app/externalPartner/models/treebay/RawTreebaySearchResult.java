package com.ebay.app.externalPartner.models.treebay;

import java.util.List;

/** The partner feed's answer to a search. */
public class RawTreebaySearchResult {
    public List<RawTreebayAd> items;
}
