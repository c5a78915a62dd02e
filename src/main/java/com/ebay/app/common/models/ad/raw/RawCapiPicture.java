package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * One picture of a CAPI ad: a link per image size, the size named by the link's rel.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.PICTURE)
public class RawCapiPicture {
    @ElementList(entry = "link", inline = true, required = false)
    @Namespace(reference = Namespaces.PICTURE)
    public List<RawCapiPictureLink> links = new ArrayList<>();

    @Namespace(reference = Namespaces.PICTURE)
    public static class RawCapiPictureLink extends RawCapiLink {
    }
}
