package com.ebay.app.common.models.ad.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

/**
 * The object model that represents a video when fetching ad details from the CAPI.
 */
@Namespace(reference = "http://www.belrevex.com/schema/video/v1")
public class RawCapiVideo {
    @Namespace(reference = "http://www.belrevex.com/schema/video/v1")
    public static class RawCapiVideoLink extends RawCapiLink {
        // no op. Since there is no way to override the namespace for element list entry use a separate sub-class with that namespace.
    }

    @ElementList(entry = "link", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/video/v1")
    public List<RawCapiVideoLink> links = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain RawCapiVideo.
        if (o == null || RawCapiVideo.class != o.getClass()) return false;

        RawCapiVideo that = (RawCapiVideo) o;

        // Equality rests only on the link lists, compared element by element; two null lists are
        // equal.
        return getLinks() != null ? getLinks().equals(that.getLinks()) : that.getLinks() == null;

    }

    public List<RawCapiVideoLink> getLinks() {
        return links;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null list hashes to 0.
        return getLinks() != null ? getLinks().hashCode() : 0;
    }

    /**
     * May store null; equals and hashCode both tolerate a null list.
     */
    public void setLinks(List<RawCapiVideoLink> links) {
        this.links = links;
    }
}
