package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The URL of a user picture in one size (the link's rel).
 */
@Root(strict = false)
@Namespace(reference = Namespaces.PICTURE)
public class RawUserPictureLink {
    @Attribute(name = "rel", required = false)
    private String size;

    @Attribute(name = "href", required = false)
    private String url;

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
