package com.ebay.app.common.models.ad.raw;

import java.math.BigDecimal;
import java.util.Set;

/**
 * An ad of the home screen's feed: the few fields a feed tile shows, with one picture URL.
 */
public class RawPapiHomeFeedAd {
    public String id;
    public String title;
    public String userId;
    public String pictureUrl;
    public RawPapiHomeFeedPrice price;
    public Set<String> features;
    public String specialAdType;

    public static class RawPapiHomeFeedPrice {
        public BigDecimal amount;
        public BigDecimal highestPrice;
        public String currency;
        public String type;
    }
}
