package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A picture of a user (photo or logo): its type and a link per size.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.PICTURE)
public class RawUserPicture {
    @Attribute(name = "type", required = false)
    public String type;

    @ElementList(entry = "link", inline = true, required = false)
    @Namespace(reference = Namespaces.PICTURE)
    public List<RawUserPictureLink> mRawUserPictureLinks = new ArrayList<>();
}
