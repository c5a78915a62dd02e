package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd;

import java.util.List;

/**
 * A page of the home screen's ad feed as PAPI answers it.
 */
public class RawPapiHomeFeedAdList {
    public List<RawPapiHomeFeedAd> ads;
}
