/*
 * Maps the extended-info element. The Simple XML framework gathers the repeated link children and
 * the property-group children straight into two lists, with no wrapper element around them. Either
 * list stays null when its elements are absent.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.Namespaces;
import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The extended-info element of a CAPI ad: links to more information and property groups.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawCapiExtendedInfo {
    @ElementList(entry = "link", inline = true, required = false)
    @Namespace(reference = Namespaces.AD)
    private List<RawCapiExtendedInfoLink> rawExtendedInfoLinks;

    @ElementList(entry = "property-group", inline = true, required = false)
    @Namespace(reference = Namespaces.AD)
    private List<RawAdPropertyGroup> propertyGroups;

    public List<RawCapiExtendedInfoLink> getRawExtendedInfoLinks() {
        return rawExtendedInfoLinks;
    }

    public List<RawAdPropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    /**
     * Adds no members. RawCapiLink.equals compares getClass(), so one of these never equals a
     * picture link that has the same rel and href.
     */
    @Namespace(reference = Namespaces.AD)
    public static class RawCapiExtendedInfoLink extends RawCapiLink {
    }
}
