package com.ebay.app.externalPartner.models.treebay;

/** An item of the partner's feed, as its server sends it. */
public class RawTreebayAd {
    public String id;
    public String title;
    public String description;
    public String price;
    public String location;
    public String region;
    public String city;
}
