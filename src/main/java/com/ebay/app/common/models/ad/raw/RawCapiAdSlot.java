/*
 * Maps an ad-slot XML element using Simple XML. The slot type is required and is reached through
 * getType, while the inline and custom-tab placements are both optional and exposed through plain
 * getters. The non-strict root lets unknown child elements and attributes be skipped instead of
 * failing the parse.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
@Root(strict = false)
public class RawCapiAdSlot {

    @Element(name = "vipInline", required = false)
    public RawVipInline vipInline;

    @Element(name = "vipCustomTab", required = false)
    public RawVipCustomTab vipCustomTab;

    /**
     * Unlike the two placements this element is required, so parsing fails when it is absent, and
     * getType relies on that to dereference it.
     */
    @Element(name = "adSlotType")
    public RawAdSlotType adSlotType;



    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawAdSlotType {
        @Element(name= "value")
        public String value;
    }

    /**
     * Returns the inner value string, for example "x" from an adSlotType element whose value child
     * holds x; an instance built by hand without adSlotType throws here.
     */
    public String getType(){
        return adSlotType.value;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawVipInline {
        @Attribute(name = "position", required = false)
        public String position;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawVipCustomTab {

        /**
         * The only required attribute in the tab; label, icon and target may all be null.
         */
        @Attribute(name = "id")
        public String id;

        @Attribute(name = "labelText", required = false)
        public String labelText;

        @Attribute(name = "labelIcon", required = false)
        public String labelIcon;

        @Attribute(name = "targetURL", required = false)
        public String targetURL;
    }


    public RawVipCustomTab getVipCustomTab() {
        return vipCustomTab;
    }


    public RawVipInline getVipInline() {
        return vipInline;
    }

}
