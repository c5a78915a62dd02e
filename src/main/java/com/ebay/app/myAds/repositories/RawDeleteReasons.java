/*
 * Top-level XML container for the list of available delete reasons.
 */
package com.ebay.app.myAds.repositories;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
@Root(name = "delete-reasons", strict = false)
public class RawDeleteReasons {

    /**
     * inline = true means the "reason" elements sit directly under the root, with no wrapping list
     * element.
     */
    @ElementList(entry = "reason", inline = true, required = true)
    public List<RawDeleteReason> mRawDeleteReasons;
}
