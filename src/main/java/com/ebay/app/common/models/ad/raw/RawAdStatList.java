package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The statistics (view, phone click and map view counts) CAPI answers for a user's ads.
 */
@Root(name = "stats", strict = false)
@Namespace(reference = Namespaces.STAT)
public class RawAdStatList {
    @ElementList(entry = "stat", inline = true, required = false)
    public List<RawAdStat> stats;
}
