package com.ebay.app.common.models.raw;

import java.util.List;

/**
 * The product listing ads of AdMarkt business sellers that PAPI answers for a search.
 */
public class RawPapiAdmarktPlaAds {
    public List<RawPapiAdmarktPlaAd> admarktPlaAds;
}
