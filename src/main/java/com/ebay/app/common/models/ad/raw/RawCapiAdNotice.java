/*
 * Simple XML binding for the notice element attached to an ad. The root is qualified in the ad
 * namespace, but every child element is in the notice namespace. All parts are optional: a title,
 * badge, description, an items header with a list of text items, and a link that adds a
 * localized-label attribute to the shared link mapping.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "notice", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
public class RawCapiAdNotice {

    /**
     * Each field overrides the root's ad namespace with the notice namespace, so only
     * notice-qualified children match.
     */
    @Namespace(reference = "http://www.marketplace.example/schema/notice/v1")
    @Element(name = "title", required = false)
    public String title;

    @Namespace(reference = "http://www.marketplace.example/schema/notice/v1")
    @Element(name = "badge", required = false)
    public String badge;

    @Namespace(reference = "http://www.marketplace.example/schema/notice/v1")
    @Element(name = "description", required = false)
    public String description;

    /**
     * Items are read from item entries inside a wrapper element whose name defaults to the field
     * name.
     */
    @Namespace(reference = "http://www.marketplace.example/schema/notice/v1")
    @ElementList(entry = "item", required = false)
    public List<ItemElement> items;

    @Namespace(reference = "http://www.marketplace.example/schema/notice/v1")
    @Element(name = "items-header", required = false)
    public String itemsHeader;

    @Namespace(reference = "http://www.marketplace.example/schema/notice/v1")
    @Element(name = "link", required = false)
    public RawCapiNoticeLink link;

    /**
     * Each item carries only its element's text content, which may be absent, leaving value null.
     */
    @Namespace(reference = "http://www.marketplace.example/schema/notice/v1")
    public static class ItemElement {
        @Text(required = false)
        public String value;
    }

    /**
     * The link extends the shared link binding and adds one optional localized-label attribute,
     * read into label.
     */
    @Namespace(reference = "http://www.marketplace.example/schema/notice/v1")
    public static class RawCapiNoticeLink extends RawCapiLink {
        @Attribute(name = "localized-label", required = false)
        public String label;
    }
}
