package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * One statistic of an ad: its type (e.g. VIP, CONTACT) and its value.
 */
@Root(name = "stat", strict = false)
@Namespace(reference = Namespaces.STAT)
public class RawAdStat {
    @Attribute(name = "ad-id", required = false)
    public String adId;

    @Attribute(name = "type", required = false)
    public String type;

    @Attribute(name = "value", required = false)
    public String value;
}
