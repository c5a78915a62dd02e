/*
 * Reads the raw list once for ads and once for histograms, creating a fresh CapiAdMapper on each
 * call. A null ad list still gives an AdList carrying the raw total. Of all histograms, only the
 * one named "category" is read; the rest are ignored.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.raw.RawCapiAdList;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Maps a CAPI ad list to an AdList: each ad through CapiAdMapper, the total and the category
 * histogram (category id to count).
 */
public class CapiAdListMapper implements EntityMapper<AdList, RawCapiAdList> {
    @Override
    public AdList mapFromRaw(RawCapiAdList raw) {
        List<Ad> ads = new ArrayList<>();
        if (raw.ads != null) {
            CapiAdMapper adMapper = new CapiAdMapper();
            for (RawCapiAd rawAd : raw.ads) {
                ads.add(adMapper.mapFromRaw(rawAd));
            }
        }
        // The total is passed as given, so it can be larger than the number of ads on this page.
        AdList adList = new AdList(raw.total, ads);
        // The histogram is always set, empty when the answer has none. A key repeated across
        // entries keeps its last count. Hashtable throws NullPointerException on a null key or
        // count, so every entry must carry both.
        Hashtable<String, String> histogram = new Hashtable<>();
        if (raw.histograms != null) {
            for (RawCapiAdList.RawCapiHistogram rawHistogram : raw.histograms) {
                if ("category".equals(rawHistogram.name) && rawHistogram.entries != null) {
                    for (RawCapiAdList.RawCapiHistogramEntry entry : rawHistogram.entries) {
                        histogram.put(entry.key, entry.count);
                    }
                }
            }
        }
        adList.setHistogram(histogram);
        return adList;
    }
}
