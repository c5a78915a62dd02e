package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd;

/**
 * A product listing ad of an AdMarkt business seller: its product page and one picture.
 */
public class RawPapiAdmarktPlaAd {
    public String id;
    public String title;
    public String businessName;
    public Long channelId;
    public String pictureUrl;
    public String productUrl;
    public RawPapiHomeFeedAd.RawPapiHomeFeedPrice price;
}
