/*
 * Simple XML binds the ads element's total attribute and its repeated ad and histogram children
 * straight to these public fields. Because the lists are inline, their entries sit directly under
 * the root with no wrapper element. strict = false lets unknown elements and attributes pass.
 * Every part is optional, so a missing total reads as 0 and missing lists stay null.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawCapiAd;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A page of ads CAPI answers to a search: total counts all matches, and with histogramsExpand the
 * histograms hold the number of matches per category.
 */
@Root(name = "ads", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
public class RawCapiAdList {
    /**
     * Reads as 0 when the attribute is absent.
     */
    @Attribute(name = "total", required = false)
    public int total;

    @ElementList(entry = "ad", inline = true, required = false)
    public List<RawCapiAd> ads;

    /**
     * CapiAdListMapper reads only the histogram whose name is "category".
     */
    @ElementList(entry = "histogram", inline = true, required = false)
    public List<RawCapiHistogram> histograms;

    @Root(name = "histogram", strict = false)
    public static class RawCapiHistogram {
        @Attribute(name = "name", required = false)
        public String name;

        @ElementList(entry = "entry", inline = true, required = false)
        public List<RawCapiHistogramEntry> entries;
    }

    @Root(name = "entry", strict = false)
    public static class RawCapiHistogramEntry {
        @Attribute(name = "key", required = false)
        public String key;

        /**
         * The count stays text and is passed on unchanged as the histogram value.
         */
        @Attribute(name = "count", required = false)
        public String count;
    }
}
