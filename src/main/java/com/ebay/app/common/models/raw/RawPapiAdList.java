package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawPapiAd;

import java.util.List;
import java.util.Map;

/**
 * A page of ads PAPI answers to a search: total counts all matches, and with histogramsExpand the
 * category histogram holds the number of matches per category id.
 */
public class RawPapiAdList {
    public List<RawPapiAd> ads;
    public int total;
    public Map<String, Integer> categoryHistogram;
}
