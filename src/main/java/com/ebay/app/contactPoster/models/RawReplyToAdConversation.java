/*
 * Simple XML model of a reply-to-ad conversation request, using a "reply" namespace for its
 * elements and a "types" namespace for the direction value. Every element and attribute is
 * optional, so unset fields can be left null. ContactPosterReplyBuilder fills the ad, contact,
 * message, attachment and conversation fields and the direction. Canned replies are modeled as a
 * list of RawQuickReply entries carrying id and order attributes and text content.
 */
package com.ebay.app.contactPoster.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Namespace(prefix = "reply", reference = "http://www.marketplace.example/schema/reply/v1")
@NamespaceList({
        @Namespace(prefix = "reply", reference = "http://www.marketplace.example/schema/reply/v1"),
        @Namespace(prefix = "types", reference = "http://www.marketplace.example/schema/types/v1")
})
@Root(name = "reply-to-ad-conversation")
public class RawReplyToAdConversation {
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "ad-id", required = false)
    public String adId;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "structured-msg-id", required = false)
    public String structuredMessageId;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "attachment-id", required = false)
    public String attachmentId;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "reply-email", required = false)
    public String email;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "reply-phone", required = false)
    public String phone;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "reply-username", required = false)
    public String username;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "reply-message", required = false)
    public String message;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "conversation-id", required = false)
    public String conversationId;

    // Each canned reply is written as a "canned-reply" entry inside a "canned-replies" element.
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @ElementList(entry = "canned-reply", name = "canned-replies", required = false)
    public List<RawQuickReply>  quickReplies;

    // Created eagerly so callers can set direction.value without a null check.
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "reply-direction", required = false)
    public Direction direction = new Direction();

    @Namespace(prefix = "reply", reference = "http://www.marketplace.example/schema/reply/v1")
    public static class Direction {
        /**
         * With no name given, the element takes the field name "value" in the types namespace.
         */
        @Namespace(reference = "http://www.marketplace.example/schema/types/v1")
        @Element( required = false)
        public String value;
    }

    @Namespace(prefix = "reply", reference = "http://www.marketplace.example/schema/reply/v1")
    public static class RawQuickReply {
        /**
         * A primitive int, so an absent attribute leaves it at 0.
         */
        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
        @Attribute(name = "id", required = false)
        public int id;

        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
        @Attribute(name = "order", required = false)
        public int order;

        /**
         * The reply text is the element's text content, not a child element.
         */
        @Text(required = false)
        public String value;
    }
}
