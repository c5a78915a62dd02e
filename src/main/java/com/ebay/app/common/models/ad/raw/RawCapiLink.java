package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;

/**
 * A CAPI link element: its relation and target. Subclasses bind it to the namespace of the
 * element that holds it.
 */
public class RawCapiLink {
    @Attribute(name = "rel", required = false)
    public String rel;

    @Attribute(name = "href", required = false)
    public String href;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RawCapiLink that = (RawCapiLink) o;
        return (rel != null ? rel.equals(that.rel) : that.rel == null)
                && (href != null ? href.equals(that.href) : that.href == null);
    }

    @Override
    public int hashCode() {
        return 31 * (rel != null ? rel.hashCode() : 0) + (href != null ? href.hashCode() : 0);
    }
}
