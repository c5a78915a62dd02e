/*
 * Maps one delete-reason XML element into a machine id name and a display name. Simple XML fills
 * both public fields when parsing.
 */
package com.ebay.app.myAds.repositories;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
@Root(name = "reason")
public class RawDeleteReason {

    /**
     * Declared as required, so parsing fails when a reason lacks either child element.
     */
    @Element(name = "id-name", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String idName;

    @Element(name = "localized-name", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String localizedName;
}
