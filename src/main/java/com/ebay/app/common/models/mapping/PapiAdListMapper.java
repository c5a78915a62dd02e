/*
 * Produces the same AdList shape as the CAPI path, but the histogram arrives as a map of category
 * id to integer count. It is copied with each count turned into text, e.g. 42 becomes "42". A null
 * ad list gives no ads but keeps the raw total.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.raw.RawPapiAdList;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Maps a PAPI ad list to an AdList: each ad through PapiAdMapper, the total and the category
 * histogram (category id to count).
 */
public class PapiAdListMapper implements EntityMapper<AdList, RawPapiAdList> {
    @Override
    public AdList mapFromRaw(RawPapiAdList raw) {
        List<Ad> ads = new ArrayList<>();
        if (raw.ads != null) {
            // A new PapiAdMapper per call, built on the app-wide config, maps every ad of the
            // page.
            PapiAdMapper adMapper = new PapiAdMapper();
            for (RawPapiAd rawAd : raw.ads) {
                ads.add(adMapper.mapFromRaw(rawAd));
            }
        }
        AdList adList = new AdList(raw.total, ads);
        // The histogram is always set, empty without one. Hashtable throws NullPointerException on
        // a null key, while a null count becomes the text "null".
        Hashtable<String, String> histogram = new Hashtable<>();
        if (raw.categoryHistogram != null) {
            for (Map.Entry<String, Integer> entry : raw.categoryHistogram.entrySet()) {
                histogram.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        adList.setHistogram(histogram);
        return adList;
    }
}
